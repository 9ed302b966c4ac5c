/*
 * Exercises ShareCore through an empty subclass. It covers token validity from stored token and
 * expiry values, and a policy check that needs a stored user id and then a PushSender. It also
 * covers authorization and share results reported to a listener, and small tasks that log events,
 * ask for privacy consent and clear a wait flag. Values go through the SharePrefrenceHelper held
 * in each core's config store, and cores made later see them too.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mob.MobSDK;
import com.mob.commons.dialog.PolicyThrowable;
import com.mob.tools.utils.SharePrefrenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import push.PushSender;
import storage.DataHolder;

@RunWith(RobolectricTestRunner.class)
public class ShareCoreTest {
    static final class Platform extends ShareCore {
    }

    /**
     * Records two entries per callback, the action-tagged label and then the data or error, so the
     * n-th callback from zero fills indices 2n and 2n+1.
     */
    static final class Listener implements AuthListener {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onComplete(ShareCore shareCore, int action, HashMap data) {
            got.add("complete" + action);
            got.add(data);
        }

        @Override
        public void onError(ShareCore shareCore, int action, Throwable error) {
            got.add("error" + action);
            got.add(error);
        }
    }

    @Before
    public void setUp() {
        // Cores in every test need the SDK initialised with the test application first.
        MobSDK.init(RuntimeEnvironment.getApplication());
    }

    private static SharePrefrenceHelper store(ShareCore core) {
        // The config's store is a DataHolder whose value is the helper.
        return (SharePrefrenceHelper) ((DataHolder) core.config.store).value;
    }

    @Test
    public void tokenIsValidUntilItsExpiry() {
        Platform platform = new Platform();
        SharePrefrenceHelper helper = store(platform);
        assertFalse(platform.isTokenValid());
        helper.putString("token", "t");
        assertTrue(platform.isTokenValid());
        // With expiresIn 7200 and expiresTime 7,300,000 ms in the past, the token is expected to
        // read as expired.
        helper.putLong("expiresIn", 7200L);
        helper.putLong("expiresTime", System.currentTimeMillis() - 7_300_000L);
        assertFalse(platform.isTokenValid());
        // expiresIn is now stored as an int; with a fresh expiresTime the token reads as valid
        // again.
        helper.putInt("expiresIn", 7200);
        helper.putLong("expiresTime", System.currentTimeMillis());
        assertTrue(platform.isTokenValid());
        // clearCache drops the stored token, so validity is lost.
        platform.clearCache();
        assertFalse(platform.isTokenValid());
    }

    /** The policy check asks only for a signed-in user, and then answers whether push is set up. */
    @Test
    public void policyCheckNeedsUserThenPushSender() {
        List<Object> answers = new ArrayList<>();
        new Platform().checkPolicy(answers::add);
        // Writing through a throwaway core's helper still reaches the next core, since they read
        // the same stored values.
        store(new Platform()).putString("userID", "u1");
        Platform signedIn = new Platform();
        signedIn.checkPolicy(answers::add);
        // Constructing a PushSender turns the third answer true; the user id alone gave false.
        new PushSender();
        signedIn.checkPolicy(answers::add);
        assertEquals(List.of(false, false, true), answers);
    }

    @Test
    public void authorizeTellsListenerAfterPolicyAnswer() {
        Platform refused = new Platform();
        Listener listener = new Listener();
        refused.setListener(listener);
        ShareData data = new ShareData(0);
        data.put("scope", "all");
        // Before a user id and a PushSender exist in this test, authorize reports action 1 through
        // onError with a PolicyThrowable.
        refused.authorize(data);
        assertEquals("error1", listener.got.get(0));
        assertTrue(listener.got.get(1) instanceof PolicyThrowable);

        store(refused).putString("userID", "u1");
        new PushSender();
        Platform allowed = new Platform();
        allowed.setListener(listener);
        allowed.authorize(data);
        assertEquals("complete1", listener.got.get(2));
        // assertSame: the listener gets the data's own values map, not a copy.
        assertSame(data.values, listener.got.get(3));
    }

    @Test
    public void tasksLogEventsAndQueryPrivacyAndWaitForPolicy() throws Throwable {
        Platform platform = new Platform();
        new LogEventTask(platform, 7).run();
        // Event 7 is counted under the key "demo_event_7".
        assertEquals(1, store(platform).getInt("demo_event_7"));
        List<Boolean> privacy = new ArrayList<>();
        // Kind 1 asks for privacy consent, and the callback receives false here.
        new DispatchTask(1, (privacy.PrivacyCallback) privacy::add).run();
        assertEquals(List.of(false), privacy);
        DispatchTask wait = new DispatchTask(0, platform);
        // Running kind 0 over the platform leaves its result slot false, clearing the true set
        // here.
        wait.result.value = true;
        wait.run();
        assertFalse(wait.result.value);
        assertEquals("{\"a\":1}", withA().toString());
        // A missing key read as Integer gives 0, not null.
        assertEquals(0, withA().getTyped(Integer.class, "missing"));
    }

    /** A share action after the privacy prompt: refused ones and stopped ones end in PolicyThrowable. */
    @Test
    public void shareActionsAfterPrivacyPrompt() {
        Platform platform = new Platform();
        Listener listener = new Listener();
        ShareTask task = new ShareTask(9, new ShareDispatcher(platform, listener), withA());
        // onProceed is expected to end in an error for action 9 at entries 0 and 1, and onStop in
        // a PolicyThrowable at entries 2 and 3.
        new TypedHolder(0, task).onProceed();
        new TypedHolder(0, task).onStop();
        assertEquals("error9", listener.got.get(0));
        assertTrue(listener.got.get(3) instanceof PolicyThrowable);
        new TypedHolder(0, task).onError(new IllegalStateException("x"));
        // The third callback's error, at index 5, is the exception passed to onError.
        assertTrue(listener.got.get(5) instanceof IllegalStateException);
    }

    private static ShareData withA() {
        ShareData data = new ShareData(0);
        data.put("a", 1);
        return data;
    }
}
