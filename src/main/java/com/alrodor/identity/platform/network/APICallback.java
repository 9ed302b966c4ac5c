/*
 * Delivers a typed result on success, or an error code, message and retval on failure.
 */
package com.alrodor.identity.platform.network;

public interface APICallback<T> {
	void onSuccess(T data);

	void onError(String errorCode, String errorMessage, String retval);
}
