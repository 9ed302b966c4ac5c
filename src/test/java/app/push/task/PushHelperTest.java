/*
 * Tests the push helper's start, bind and unbind against the commands queued in the client
 * manager. setUp fetches the app's mutable manifest meta-data and drains any commands already
 * sent, so each test sees only its own. The first test checks the flags in the last config command
 * and that a second bind sends nothing. The second test checks that start fails when the app id is
 * missing from the meta-data.
 */
package app.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.push.command.AppCommand;
import app.push.command.ConfigCommand;
import app.push.util.PushConfigException;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    Context context;
    Bundle meta;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // This bundle is the package's live meta-data, so removing a key changes what the helper
        // reads.
        meta = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        ClientManager.getInstance().drainSent();
    }

    /** Start checks the app's manifest and sends the client's flags; bind turns push on once, unbind turns it off. */
    @Test
    public void startTurnOnAndTurnOff() throws Exception {
        PushHelper helper = PushHelper.getInstance(context);
        PushConfig config = new PushConfig();
        config.primaryEnabled = true;
        helper.startWork(config);
        List sent = ClientManager.getInstance().drainSent();
        // Only the last command sent during start is checked, whatever start queued before it.
        assertEquals(127, ((ConfigCommand) sent.get(sent.size() - 1)).clientFlags);

        helper.bindApp();
        helper.bindApp();
        sent = ClientManager.getInstance().drainSent();
        // The second bindApp sends nothing, so only one command comes back.
        assertEquals(1, sent.size());
        AppCommand on = (AppCommand) sent.get(0);
        assertTrue(on.bind);
        assertEquals("100000001", on.appId);
        assertEquals("local-vivo-key", on.apiKey);

        helper.bindAppWithConfig();
        AppCommand off = (AppCommand) ClientManager.getInstance().drainSent().get(0);
        assertFalse(off.bind);
        assertEquals(1, off.mode);
    }

    @Test
    public void startWithoutAppIdIsRefused() {
        meta.remove("com.vivo.push.app_id");
        try {
            PushHelper.getInstance(context).startWork(new PushConfig());
            fail();
        } catch (PushConfigException e) {
            assertEquals("com.vivo.push.app_id is null", e.getMessage());
        }
    }
}
