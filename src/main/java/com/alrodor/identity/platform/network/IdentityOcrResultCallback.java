/*
 * Delivers a bizToken and apUID on success, or an error code and message.
 */
package com.alrodor.identity.platform.network;

public interface IdentityOcrResultCallback {
	void onSuccess(String bizToken, String apUID);

	void onError(String errorCode, String errorMsg);
}
