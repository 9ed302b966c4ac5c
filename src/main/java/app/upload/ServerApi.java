package app.upload;

import com.mob.MobCommunicator;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;

import app.model.DeviceInfo;
import storage.PrefsHolder;

/**
 * The share SDK's server: its base URL and the paths the server assigned, the user agent, and
 * the requests for the config ("/conf5"), platform info and device data ("/log4").
 */
public final class ServerApi {
    public static MobCommunicator communicator;
    public PrefsHolder prefs;
    public NetworkHelper networkHelper;
    public Hashon jsonHelper;
    public HashMap serverPaths;
    public String userAgent;
    public String baseUrl;

    static synchronized MobCommunicator communicator() {
        if (communicator == null) {
            communicator = new MobCommunicator(1024, null, null);
        }
        return communicator;
    }

    /** The URL of a path: the one the server assigned for it, else under the base URL. */
    public String url(String path) {
        if (serverPaths != null && serverPaths.containsKey(path)) {
            return serverPaths.get(path) + path;
        }
        return baseUrl + path;
    }

    public HashMap<String, Object> post(String url, HashMap<String, Object> params) throws Throwable {
        String response = (String) communicator().requestSynchronized(params, url, false);
        return jsonHelper.fromJson(response);
    }

    /** The server's config for this app: status, timestamp, specurls, switchs, serpaths. */
    public HashMap<String, Object> getServerConfig(String deviceKey) throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", com.mob.MobSDK.getAppkey());
        params.put("device", deviceKey);
        params.put("ua", userAgent);
        return post(url("/conf5"), params);
    }

    /** How far this device's clock is ahead of the server's, in ms. */
    public long getServiceTime() throws Throwable {
        Object timestamp = getServerConfig(null).get("timestamp");
        return System.currentTimeMillis() - Long.parseLong(String.valueOf(timestamp));
    }

    public HashMap<String, Object> getSnsInfo(String infoUrl) throws Throwable {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appkey", com.mob.MobSDK.getAppkey());
        return post(infoUrl, params);
    }

    public static void uploadDeviceInfo(DeviceInfo device) throws Throwable {
        ServerApi server = UploadManager.getInstance().state;
        server.post(server.url("/log4"), device.toMap());
    }
}
