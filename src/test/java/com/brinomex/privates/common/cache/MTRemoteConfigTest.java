/*
 * Checks that MTRemoteConfig stores its version, response, update time and switches under the app
 * key read from the manifest meta-data. Values read before anything is stored are defaults, and
 * changing the key brings the defaults back.
 */
package com.brinomex.privates.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MTRemoteConfigTest {

    /** The remote config and its switches are kept per push app key, with their defaults until stored. */
    @Test
    public void cachesConfigAndSwitchesPerAppKey() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's package info is mutable, so the app key can be changed mid-test and read
        // again by the config code.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("BRINOMEX_PRIVATES_APPKEY", "key-a");
        // Before anything is stored for key-a, the version is "0", crash counting is on, Sentry
        // crash logs are off, and the init-time monitor is UNKNOWN.
        assertEquals("0", MTRemoteConfig.getVersion(app));
        assertTrue(MTRemoteConfig.isCrashCountEnable(app));
        assertFalse(MTRemoteConfig.isSentryCrashLogEnable(app));
        assertEquals(MTRemoteConfig.InitTimeMonitorState.UNKNOWN, MTRemoteConfig.isInitTimeMonitorEnable(app));
        MTRemoteConfig.setVersion(app, "7");
        MTRemoteConfig.setResponseString(app, "{\"crash\":0}");
        MTRemoteConfig.setLastUpdateTime(app, 1234L);
        MTRemoteConfig.setCrashCountEnable(app, false);
        // Storing false turns the three-way init-time state into DISABLED rather than UNKNOWN.
        MTRemoteConfig.setInitTimeMonitorEnable(app, false);
        assertEquals("7", MTRemoteConfig.getVersion(app));
        assertEquals("{\"crash\":0}", MTRemoteConfig.getResponseString(app));
        assertEquals(1234L, MTRemoteConfig.getLastUpdateTime(app));
        assertFalse(MTRemoteConfig.isCrashCountEnable(app));
        assertEquals(MTRemoteConfig.InitTimeMonitorState.DISABLED, MTRemoteConfig.isInitTimeMonitorEnable(app));
        meta.putString("BRINOMEX_PRIVATES_APPKEY", "key-b");
        // Under key-b the version is the default "0" again, so values stored for key-a are not
        // visible under another key.
        assertEquals("0", MTRemoteConfig.getVersion(app));
    }
}
