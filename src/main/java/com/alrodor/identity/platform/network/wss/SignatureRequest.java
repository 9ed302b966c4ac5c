package com.alrodor.identity.platform.network.wss;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A request to be signed by SignatureService: method, path, query and body, and the headers it
 * starts with (host and the x-acs-* action, version, date and nonce, all lower-case so that they
 * sort as they are signed).
 */
public class SignatureRequest {
    private final String httpMethod;
    private final String canonicalUri;
    private final Map<String, Object> queryParam = new TreeMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private byte[] body;

    public SignatureRequest(String httpMethod, String canonicalUri, String host, String action, String version) {
        this.httpMethod = httpMethod;
        this.canonicalUri = canonicalUri;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        headers.put("host", host);
        headers.put("x-acs-action", action);
        headers.put("x-acs-version", version);
        headers.put("x-acs-date", iso.format(new Date()));
        headers.put("x-acs-signature-nonce", UUID.randomUUID().toString());
    }

    public void setQueryParam(String key, Object value) {
        queryParam.put(key, value);
    }

    public Map<String, Object> getQueryParam() {
        return queryParam;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getCanonicalUri() {
        return canonicalUri;
    }
}
