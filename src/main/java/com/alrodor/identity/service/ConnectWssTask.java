/*
 * Chooses a WebSocket host from the current network environment and connects to it using the
 * certify id.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.network.NetworkEnv;
import com.alrodor.identity.platform.network.wss.WebSocketManager;

import java.util.List;

public final class ConnectWssTask implements Runnable {

    @Override
    public void run() {
        NetworkEnv env = IdentityCenter.getInstance().getNetworkEnv();
        // Without a network environment no connection is attempted.
        if (env == null) {
            return;
        }
        String wssUrl;
        // default host
        wssUrl = env.safHost;
        // Online, the second backup host is used when at least two are listed, and otherwise
        // safHost. Offline, a fixed host is always used.
        if (env.envOnline) {
            List<String> cfDomainHosts = env.cfDomainBackupHosts;
            if (cfDomainHosts != null && cfDomainHosts.size() >= 2) {
                wssUrl = cfDomainHosts.get(1);
            }
        } else {
            wssUrl = "cloudauth-intl-pre.ap-southeast-1.aliyuncs.com";
        }
        WebSocketManager.getInstance().connect(wssUrl, IdentityCenter.getInstance().getCertifyId());
    }
}
