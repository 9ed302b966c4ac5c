/*
 * Builds the Init endpoint's fallback candidates from a NetworkEnv, in a fixed order: the primary
 * saf entry, then the saf backup, then every Cloudflare backup entry. Hosts and urls follow the
 * same three steps from their matching fields, so position i in one list roughly lines up with
 * position i in the other only when both sides have the same entries present. Each call builds a
 * fresh list from the env's current field values, so later changes to the env show up on the next
 * call.
 */
package com.alrodor.identity.platform.network.fallback;

import com.alrodor.identity.platform.network.NetworkEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Init接口回退策略配置
 * 策略要求：仅使用 safHost/safUrl + safBackupHost/safBackupUrl + cfDomainBackupHosts/cfDomainsBackupUrls
 */
public class InitApiFallbackConfig implements FallbackConfigManager.FallbackConfig {

    private final NetworkEnv networkEnv;

    public InitApiFallbackConfig(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
    }

    @Override
    public List<String> getFallbackHosts() {
        // A null env or all-null fields give an empty list, not null. Null single fields are
        // skipped, and duplicates are kept. Example: safHost "a", safBackupHost null,
        // cfDomainBackupHosts ["b","a"] gives ["a","b","a"].
        List<String> hosts = new ArrayList<>();
        if (networkEnv != null) {
            // 1.此处定义为 InitApi 的 主域名是 原safHost
            if (networkEnv.safHost != null) {
                hosts.add(networkEnv.safHost);
            }
            // 2. safBackupHost
            if (networkEnv.safBackupHost != null) {
                hosts.add(networkEnv.safBackupHost);
            }
            
            // 3. cfDomainBackupHosts
            if (networkEnv.cfDomainBackupHosts != null) {
                hosts.addAll(networkEnv.cfDomainBackupHosts);
            }
        }
        return hosts;
    }

    @Override
    public List<String> getFallbackUrls() {
        // Same order and null handling as getFallbackHosts, read from the url fields instead.
        List<String> urls = new ArrayList<>();
        if (networkEnv != null) {
            // 1. 此处定义为 InitApi 的 safUrl
            if (networkEnv.safUrl != null) {
                urls.add(networkEnv.safUrl);
            }
            // 2. safBackupUrl
            if (networkEnv.safBackupUrl != null) {
                urls.add(networkEnv.safBackupUrl);
            }
            // 3. cfDomainsBackupUrls
            if (networkEnv.cfDomainsBackupUrls != null) {
                urls.addAll(networkEnv.cfDomainsBackupUrls);
            }
        }
        return urls;
    }
}
