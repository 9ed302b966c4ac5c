package com.alrodor.identity.platform.config;

/**
 * Object-storage credentials of the session (endpoint and STS token) for file uploads.
 */
public class OSSConfig {
    public String OssEndPoint;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
}
