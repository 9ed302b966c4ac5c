/*
 * Builds the Verify endpoint's fallback hosts and urls from a NetworkEnv, with the order chosen by
 * the isCloudflarePre flag fixed at construction. When the flag is set, the Cloudflare primary
 * list comes first, followed by the saf primary and the saf backup. Otherwise the saf primary and
 * backup lead, followed by the Cloudflare primary list. In both orders the Cloudflare backup list
 * is appended last, skipping any entry already present. Urls mirror hosts step for step using the
 * url fields, and each call returns a new list built from the env's current values.
 */
package com.alrodor.identity.platform.network.fallback;

import com.alrodor.identity.platform.network.NetworkEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Verify接口回退策略配置
 * 根据 isCloudflarePre 灰度策略动态调整优先级
 */
public class VerifyApiFallbackConfig implements FallbackConfigManager.FallbackConfig {

    private final boolean isCloudflarePre;
    private final NetworkEnv networkEnv;

    public VerifyApiFallbackConfig(NetworkEnv networkEnv, boolean isCloudflarePre) {
        this.isCloudflarePre = isCloudflarePre;
        this.networkEnv = networkEnv;
    }

    @Override
    public List<String> getFallbackHosts() {
        List<String> hosts = new ArrayList<>();
        // Returns an empty list, never null, when there is no env.
        if (networkEnv == null) return hosts;

        /**
         * 根据 isCloudflarePre 判断 “非预灰度”环境=》 主域名是 原safHost
         * 根据 isCloudflarePre 判断 “预灰度”环境=》 主域名是新cfDomainHosts
         */
        if (isCloudflarePre) {
            // 预灰度环境: Cloudflare域名优先
            if (networkEnv.cfDomainHosts != null) hosts.addAll(networkEnv.cfDomainHosts);
            if (networkEnv.safHost != null) hosts.add(networkEnv.safHost);
            if (networkEnv.safBackupHost != null) hosts.add(networkEnv.safBackupHost);
            if (networkEnv.cfDomainBackupHosts != null) {
                // Only the backup entries are checked against what is already collected; earlier
                // steps may still hold duplicates among themselves. Example: cfDomainHosts ["c1"],
                // safHost "s", safBackupHost "b", cfDomainBackupHosts ["c1","c2"] gives
                // ["c1","s","b","c2"].
                for (String h : networkEnv.cfDomainBackupHosts) if (!hosts.contains(h)) hosts.add(h);
            }
        } else {
            // 非预灰度环境:SAF域名优先
            if (networkEnv.safHost != null) hosts.add(networkEnv.safHost);
            if (networkEnv.safBackupHost != null) hosts.add(networkEnv.safBackupHost);
            if (networkEnv.cfDomainHosts != null) hosts.addAll(networkEnv.cfDomainHosts);
            if (networkEnv.cfDomainBackupHosts != null) {
                // Same inputs with the flag off give ["s","b","c1","c2"]: the backup "c1" is
                // dropped because the Cloudflare primary step already added it.
                for (String h : networkEnv.cfDomainBackupHosts) if (!hosts.contains(h)) hosts.add(h);
            }
        }
        return hosts;
    }

    @Override
    public List<String> getFallbackUrls() {
        List<String> urls = new ArrayList<>();
        if (networkEnv == null) return urls;

        if (isCloudflarePre) {
            // 预灰度环境
            if (networkEnv.cfDomainUrls != null) urls.addAll(networkEnv.cfDomainUrls);
            if (networkEnv.safUrl != null) urls.add(networkEnv.safUrl);
            if (networkEnv.safBackupUrl != null) urls.add(networkEnv.safBackupUrl);
            if (networkEnv.cfDomainsBackupUrls != null) {
                // contains is a linear scan, so the dedup costs the product of the two list sizes,
                // which stays small for short domain lists.
                for (String u : networkEnv.cfDomainsBackupUrls) if (!urls.contains(u)) urls.add(u);
            }
        } else {
            // 非预灰度环境
            if (networkEnv.safUrl != null) urls.add(networkEnv.safUrl);
            if (networkEnv.safBackupUrl != null) urls.add(networkEnv.safBackupUrl);
            if (networkEnv.cfDomainUrls != null) urls.addAll(networkEnv.cfDomainUrls);
            if (networkEnv.cfDomainsBackupUrls != null) {
                for (String u : networkEnv.cfDomainsBackupUrls) if (!urls.contains(u)) urls.add(u);
            }
        }
        return urls;
    }
}
