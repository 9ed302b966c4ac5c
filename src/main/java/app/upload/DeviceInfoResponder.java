/*
 * Fills the shared DeviceInfo when the DH request answers. Authorization result, package name, app
 * version, SDK version, platform code and network type are set first. A warning is logged if the
 * app key is empty, or if it is one of two demo keys used outside the demo package. Device data is
 * then added and the object is handed to the DataStore callback. Any throwable, including one from
 * the callback, goes to ShareUtils.reportError instead of escaping onResponse.
 */
package app.upload;

import app.bridge.SdkVersion;
import app.bridge.SdkUtils;
import app.bridge.ShareUtils;

import app.store.DataStore;

import app.model.DeviceInfo;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.commons.SHARESDK;
import com.mob.commons.authorize.DeviceAuthorizer;
import com.mob.tools.log.NLog;
import com.mob.tools.utils.DH;

public final class DeviceInfoResponder implements DH.DHResponder {
	public final DataStore callback;
	/**
	 * Changed in place by onResponse; this same instance is what the callback receives.
	 */
	public final DeviceInfo deviceInfo;

	public DeviceInfoResponder(DeviceInfo result, DataStore dimStore) {
		this.deviceInfo  = result;
		this.callback = dimStore;
	}

	@Override
	public final void onResponse(DH.DHResponse res) {
		try {
			DeviceInfo result = this.deviceInfo;
			result.authorizer = DeviceAuthorizer.authorize(new SHARESDK());
			result.packageName = DH.SyncMtd.getPackageName();
			result.appVersion = DH.SyncMtd.getAppVersion();
			result.sdkVersion = String.valueOf(SdkVersion.version);
			result.platformCode = DH.SyncMtd.getPlatformCode();
			result.networkType = res.getDetailNetworkTypeForStatic();
			// The empty-key check runs first, so the demo-key check is reached only with a
			// non-empty key; neither warning stops the callback.
			if (TextUtils.isEmpty(MobSDK.getAppkey())) {
				SdkUtils.getInstance();
				Object[] args = {"Your appKey of ShareSDK is null , this will cause its data won't be count!"};
				try {
					NLog logger = SdkUtils.logger;
					if (logger != null) {
						logger.log(5, "ShareSDKCore", args);
					}
				} catch (Throwable ignored) {
					// 日志输出失败时忽略
				}
			} else if (!"cn.sharesdk.demo".equals(result.packageName)
					&& ("api20".equals(MobSDK.getAppkey()) || "androidv1101".equals(MobSDK.getAppkey()))) {
				SdkUtils.getInstance();
				Object[] args = {"Your app is using the appkey of ShareSDK Demo, this will cause its data won't be count!"};
				try {
					NLog logger = SdkUtils.logger;
					if (logger != null) {
						logger.log(5, "ShareSDKCore", args);
					}
				} catch (Throwable ignored) {
					// 日志输出失败时忽略
				}
			}
			
			result.deviceData = res.getDeviceData();
			
			callback.onCallback(result);
		} catch (Throwable t) {
			ShareUtils.reportError(t);
		}
	}
}
