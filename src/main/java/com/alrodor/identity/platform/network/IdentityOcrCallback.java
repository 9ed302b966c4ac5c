/*
 * Reports an OCR call's outcome: a result string, or a code and message for an error or a server
 * error.
 */
package com.alrodor.identity.platform.network;

public interface IdentityOcrCallback {
    void onSuccess(String result);

    void onError(String code, String msg);

    void onServerError(String statusCode, String msg);

}
