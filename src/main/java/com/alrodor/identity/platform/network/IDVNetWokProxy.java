/*
 * The contract for the network backend: set it up with a context and parameter map, then upload a
 * file described by a map, with the outcome reported through an APICallback.
 */
package com.alrodor.identity.platform.network;

import android.content.Context;

import java.util.Map;

public interface IDVNetWokProxy {

	 void initNetwork(Context context, Map<String, Object> reqObj);

	 boolean idvFileUpload(Map<String, Object> reqObj,
			APICallback<Map<String, Object>> callback);

}
