/*
 * Lazily built singleton that holds a NetworkHelper and the API host resolved through
 * MobSDK.checkRequestUrl. reportDeviceInfo starts a device request whose answer goes to a
 * DeviceInfoResponder, built with a fresh DeviceInfo and DataStore. Failures are passed to
 * ShareUtils.reportError instead of being thrown.
 */
package app.bridge;

import com.mob.MobSDK;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.DH;

import app.model.DeviceInfo;
import app.store.DataStore;
import app.upload.DeviceInfoResponder;

/**
 * 与分享相关的API
 */
public final class ShareApi {
    public NetworkHelper network;
    public String apiHost;
    public static volatile ShareApi instance;

    /**
     * The synchronized method and the inner lock both guard creation. instance is assigned only
     * after network and apiHost are set, and the volatile write makes the filled object visible to
     * threads that read it later.
     */
    public static synchronized ShareApi getInstance() {
        if (instance == null) {
            synchronized(ShareApi.class) {
                if (instance == null) {
                    ShareApi shareApi = new ShareApi();
                    shareApi.network = new NetworkHelper();
                    shareApi.apiHost = MobSDK.checkRequestUrl("api-share.mob.com");
                    instance = shareApi;
                }
            }
        }

        return instance;
    }

    public final void reportDeviceInfo() {
        try {
            // Each call builds a new responder with its own DeviceInfo and DataStore.
            DH.requester(MobSDK.getContext()).getDeviceKey().getDetailNetworkTypeForStatic().request(new DeviceInfoResponder(new DeviceInfo(), new DataStore()));
        } catch (Throwable e) {
            ShareUtils.reportError(e);
        }

    }
}
