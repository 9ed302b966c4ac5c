/*
 * Checks the host and URL order that each fallback config builds from one NetworkEnv: the init
 * config, the verify config with its flag false and true, and the WSS config keyed by the certify
 * id held in the IdentityCenter singleton. Only plain objects are involved, so the test runs
 * without Robolectric.
 */
package com.alrodor.identity.platform.network.fallback;

import static org.junit.Assert.assertEquals;

import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.network.NetworkEnv;

import org.junit.Test;

import java.util.Arrays;

public class FallbackConfigTest {

    /** Host order: init keeps duplicates, verify drops them and puts Cloudflare first in pre,
     *  WSS picks its three hosts by the certify id's region. */
    @Test
    public void hostOrderPerApi() {
        NetworkEnv env = new NetworkEnv();
        env.safHost = "a";
        env.safBackupHost = "b";
        env.cfDomainHosts = Arrays.asList("c");
        // "b" repeats the saf backup host, so the expected lists show which configs keep
        // duplicates and which drop them.
        env.cfDomainBackupHosts = Arrays.asList("b", "d");
        env.safUrl = "https://a";
        env.cfDomainUrls = Arrays.asList("https://c");
        // Init lists the saf host, the saf backup and then the backup domain hosts, keeping the
        // repeated "b"; the primary domain host "c" does not appear at all.
        assertEquals(Arrays.asList("a", "b", "b", "d"), new InitApiFallbackConfig(env).getFallbackHosts());
        assertEquals(Arrays.asList("a", "b", "c", "d"), new VerifyApiFallbackConfig(env, false).getFallbackHosts());
        // With the flag true the domain host "c" moves ahead of the saf hosts, and "b" still
        // appears only once.
        assertEquals(Arrays.asList("c", "a", "b", "d"), new VerifyApiFallbackConfig(env, true).getFallbackHosts());
        assertEquals(Arrays.asList("https://c", "https://a"), new VerifyApiFallbackConfig(env, true).getFallbackUrls());

        // The WSS config reads the region prefix of the certify id from the singleton, so the id
        // has to be set before the config is constructed.
        IdentityCenter.getInstance().setCertifyId("my0001");
        assertEquals("my-g.gateway-one.example", new WssApiFallbackConfig(env).getFallbackHosts().get(0));
        // With the id "sg", the expected URL at index 1 is the one named for hk.
        IdentityCenter.getInstance().setCertifyId("sg");
        assertEquals("https://hk.gateway-two.example", new WssApiFallbackConfig(env).getFallbackUrls().get(1));
    }
}
