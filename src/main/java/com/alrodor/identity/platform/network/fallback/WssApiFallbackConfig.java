package com.alrodor.identity.platform.network.fallback;

import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.network.NetworkEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Wss接口回退策略配置
 * 根据 certifyId 的前两位区域前缀选择 fallback 域名
 */
public class WssApiFallbackConfig implements FallbackConfigManager.FallbackConfig {

    private final NetworkEnv networkEnv;
    private final String prefix;

    public WssApiFallbackConfig(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
        // 默认使用 "hk" 前缀，certifyId 不可用时兜底
        String p = "hk";
        // The prefix is captured at construction, so a certifyId set or changed afterwards has no
        // effect on this instance.
        String certifyId = IdentityCenter.getInstance().getCertifyId();
        // The id needs more than two characters: "sg123" yields "sg", but exactly "sg" or null
        // keeps "hk". The match is case-sensitive, so "SG123" falls to the default.
        if (certifyId != null && certifyId.length() > 2) {
            p = certifyId.substring(0, 2);
        }
        this.prefix = p;
    }

    private List<String> getFallbackHostsByPrefix() {
        List<String> hosts = new ArrayList<>(3);
        // prefix 的能力：HK/ID/SG/MY
        switch (prefix) {
            case "id":
                hosts.add("id-g.gateway-one.example");
                hosts.add("id.gateway-two.example");
                hosts.add("cloudauth-intl.ap-southeast-5.aliyuncs.com");
                break;
            case "my":
                hosts.add("my-g.gateway-one.example");
                hosts.add("my.gateway-two.example");
                hosts.add("cloudauth-intl.ap-southeast-3.aliyuncs.com");
                break;
            case "sg":
                hosts.add("sg-g.gateway-one.example");
                hosts.add("sg.gateway-two.example");
                hosts.add("cloudauth-intl.ap-southeast-1.aliyuncs.com");
                break;
                
            case "hk":
            // Any prefix not listed, including the default "hk", gets the Hong Kong set.
            default:
                hosts.add("hk-g.gateway-one.example");
                hosts.add("hk.gateway-two.example");
                hosts.add("cloudauth-intl.cn-hongkong.aliyuncs.com");
                break;
        }
        return hosts;
    }

    @Override
    public List<String> getFallbackHosts() {
        return getFallbackHostsByPrefix();
    }

    @Override
    public List<String> getFallbackUrls() {
        // Urls are built from the hosts in the same order, so index i of the urls always pairs
        // with index i of the hosts.
        List<String> hosts = getFallbackHostsByPrefix();
        List<String> urls = new ArrayList<>(hosts.size());
        for (String host : hosts) {
            urls.add("https://" + host);
        }
        return urls;
    }
}
