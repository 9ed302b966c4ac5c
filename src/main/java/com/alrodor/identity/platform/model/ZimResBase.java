package com.alrodor.identity.platform.model;

/**
 * Common frame of the verify API's JSON responses: a result code and message, and the
 * ResultObject, which comes encrypted.
 */
public class ZimResBase {
    public String RequestId;
    public String Code;
    public String Message;
    public String ResultObject;

    public boolean isSuccess() {
        return "Success".equalsIgnoreCase(Code);
    }
}
