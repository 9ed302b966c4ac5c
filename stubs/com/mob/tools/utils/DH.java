// Stand-in for the MobTech SDK's DH device helper: a requester gathers the device facts asked for
// (device key, network type, forced privacy info) from the Context and hands them to the responder;
// SyncMtd answers package and OS facts at once.
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class DH {
    public interface DHResponder {
        void onResponse(DHResponse res) throws Throwable;
    }

    public static DHRequester requester(Context context) {
        return new DHRequester(context);
    }

    public static final class DHRequester {
        private final Context context;
        private final DHResponse response = new DHResponse();

        DHRequester(Context context) {
            this.context = context;
        }

        public DHRequester getDeviceKey() {
            SharedPreferences prefs = context.getSharedPreferences("mob_commons", 0);
            String key = prefs.getString("device_key", null);
            if (key == null) {
                key = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_key", key).apply();
            }
            response.deviceKey = key;
            return this;
        }

        public DHRequester getNetworkType() {
            response.networkType = networkType(false);
            return this;
        }

        public DHRequester getDetailNetworkTypeForStatic() {
            response.detailNetworkType = networkType(true);
            return this;
        }

        /** Privacy info forced by the server: none is forced here. */
        public DHRequester getPInfoForce(boolean force, Object listener, int timeout) {
            response.pInfoForce = null;
            return this;
        }

        /** Answers at once on the caller's thread; a responder's failure goes no further. */
        public void request(DHResponder responder) {
            try {
                responder.onResponse(response);
            } catch (Throwable ignored) {
                // the responder reports its own failures
            }
        }

        private String networkType(boolean detail) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return detail && info.getSubtypeName() != null && !info.getSubtypeName().isEmpty() ? info.getSubtypeName().toLowerCase() : "cell";
        }
    }

    public static final class DHResponse {
        String deviceKey;
        String networkType;
        String detailNetworkType;
        Object pInfoForce;

        public String getDeviceKey() {
            return deviceKey;
        }

        public String getNetworkType() {
            return networkType;
        }

        public String getDetailNetworkTypeForStatic() {
            return detailNetworkType;
        }

        public Object getPInfoForce() {
            return pInfoForce;
        }

        public HashMap<String, Object> getDeviceData() {
            HashMap<String, Object> data = new HashMap<>();
            data.put("model", Build.MODEL);
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("sysver", Build.VERSION.RELEASE);
            data.put("deviceKey", deviceKey);
            return data;
        }
    }

    public static final class SyncMtd {
        public static String getPackageName() {
            return MobSDK.getContext().getPackageName();
        }

        public static int getAppVersion() {
            PackageInfo info = packageInfo();
            return info == null ? 0 : info.versionCode;
        }

        public static String getAppVersionName() {
            PackageInfo info = packageInfo();
            return info == null ? null : info.versionName;
        }

        public static int getPlatformCode() {
            return 1;
        }

        public static int getOSVersionInt() {
            return Build.VERSION.SDK_INT;
        }

        private static PackageInfo packageInfo() {
            try {
                Context context = MobSDK.getContext();
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
