/*
 * Robolectric tests for two push paths: PushAppRegistry's handling of a hybrid app's register and
 * unregister results, and ConnectTask's refresh of the stat-job scheduler from switches kept in
 * preferences. Both tests work on shared static state: PushAppRegistry.appInfos,
 * PushSender.results, StatJobScheduler.instance and the Dispatcher's job map. So they seed or
 * reset that state before acting and read the newest entries afterwards.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.push.util.Dispatcher;
import app.push.util.RegisterCommand;
import app.push.util.UnregisterCommand;
import app.push.wake.StatJobScheduler;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sender.PushSender;

@RunWith(RobolectricTestRunner.class)
public class PushAppRegistryTest {
    /** A hybrid app's registration is stored and its result handed to the app; unregistering only reports. */
    @Test
    public void registerResultIsStoredAndHandedOn() {
        Context context = RuntimeEnvironment.getApplication();
        AppInfo info = new AppInfo();
        info.appId = "h1";
        info.context = context;
        // The info is put into the static map under the same appId the result carries, and this
        // very object is later checked to be marked valid.
        PushAppRegistry.appInfos.put("h1", info);
        RegisterCommand result = new RegisterCommand();
        result.appId = "h1";
        result.regId = "reg-1";
        result.regSecret = "sec";
        PushAppRegistry.register(context, result);
        // The stored record is JSON under a key made from a prefix and the appId, so the assertion
        // searches for the quoted regId field.
        String stored = AppInfoStore.getPreferences(context).getString("hybrid_app_info_h1", "");
        assertTrue(stored, stored.contains("\"regId\":\"reg-1\""));
        assertTrue(info.valid);

        UnregisterCommand gone = new UnregisterCommand();
        gone.errorCode = 70000004L;
        PushAppRegistry.unregister(gone);
        List<MiPushCommandMessage> sent = PushSender.results;
        // PushSender.results holds every message sent, so the last two belong to this test. They
        // are the register result with the regId as its only argument, then the unregister result
        // with the error code passed through unchanged.
        assertEquals("register", sent.get(sent.size() - 2).command);
        assertEquals(List.of("reg-1"), sent.get(sent.size() - 2).getCommandArguments());
        assertEquals(70000004L, sent.get(sent.size() - 1).resultCode);
    }

    /** The stat-job refresh follows the online switches: off cancels the event job, on schedules it at its interval. */
    @Test
    public void statJobRefreshFollowsTheOnlineConfig() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes getInstance build a scheduler for this test's context and
        // config.
        StatJobScheduler.instance = null;
        StatJobScheduler jobs = StatJobScheduler.getInstance(context);
        // Key 79 set false before the connect task runs leaves event upload disabled.
        com.xiaomi.push.service.Y_2.f(context).prefs.edit().putBoolean("79", false).commit();
        new ConnectTask(context).run();
        assertFalse(jobs.config.eventUploadEnabled);
        // With 79 true and 81 at 3600, the refresh enables upload at that frequency and registers
        // job 100886 with the Dispatcher.
        com.xiaomi.push.service.Y_2.f(context).prefs.edit().putBoolean("79", true).putInt("81", 3600).commit();
        new ConnectTask(context).run();
        assertTrue(jobs.config.eventUploadEnabled);
        assertEquals(3600L, jobs.config.eventUploadFrequency);
        assertTrue(Dispatcher.getInstance(context).jobs.containsKey("100886"));
        // Off and on again at the same interval: the job is scheduled again.
        com.xiaomi.push.service.Y_2.f(context).prefs.edit().putBoolean("79", false).commit();
        new ConnectTask(context).run();
        assertFalse(Dispatcher.getInstance(context).jobs.containsKey("100886"));
        com.xiaomi.push.service.Y_2.f(context).prefs.edit().putBoolean("79", true).commit();
        new ConnectTask(context).run();
        assertTrue(Dispatcher.getInstance(context).jobs.containsKey("100886"));
    }
}
