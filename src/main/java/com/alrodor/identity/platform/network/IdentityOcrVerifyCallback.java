/*
 * Signals success with no data, or an error or server error, each with a code and message.
 */
package com.alrodor.identity.platform.network;

public interface IdentityOcrVerifyCallback {
    void onSuccess();
    void onError(String code, String msg);
    void onServerError(String statusCode, String msg);

}
