/*
 * A lazily created singleton that forwards network calls to one IDVNetWokProxy delegate supplied
 * through setDtRequest. Once a delegate is set it stays, and later ones are ignored. Until then,
 * initNetwork does nothing and idvFileUpload returns false without touching the callback. Callers
 * can check isIDVReady first.
 */
package com.alrodor.identity.platform.network;

import android.content.Context;

import java.util.Map;

public class BizRequestProxy implements IDVNetWokProxy {

    private static BizRequestProxy S_PROXY;
    private IDVNetWokProxy idvRequest;

    private BizRequestProxy() {
    }

    public static BizRequestProxy getInstance() {
        if (S_PROXY == null) {
            synchronized (BizRequestProxy.class) {
                if (S_PROXY == null) {
                    S_PROXY = new BizRequestProxy();
                }
            }
        }
        return S_PROXY;
    }

    public boolean isIDVReady() {
        return idvRequest != null;
    }

    public BizRequestProxy setDtRequest(IDVNetWokProxy dtRequest) {
        // Passing null leaves the proxy unready, so a later call can still install a delegate.
        if (isIDVReady()) return this;
        this.idvRequest = dtRequest;
        return this;
    }

    @Override
    public void initNetwork(Context context, Map<String, Object> params) {
        if (idvRequest != null) idvRequest.initNetwork(context, params);
    }

    @Override
    public boolean idvFileUpload(Map<String, Object> reqObj,
                                 APICallback<Map<String, Object>> callback) {
        if (idvRequest != null) return idvRequest.idvFileUpload(reqObj, callback);
        // No delegate: the callback is never invoked, so the caller must handle the false return
        // itself.
        return false;
    }
}
