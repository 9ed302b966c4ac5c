/*
 * Tests push command tasks against a recording proxy of PushCallback. Each CommandTask gets a
 * command and a type number, runs, and then the main looper is idled. The callback names and
 * arguments it produced are compared in order, along with what tag and alias results leave in the
 * client cache. A second test checks the error code an extension notification task sets, depending
 * on whether its command implements ExtensionCallback.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.command.ExtensionCallback;
import app.push.cache.PushCache;
import app.push.callback.PushCallback;
import app.push.command.BindCommand;
import app.push.command.NotifyCommand;
import app.push.command.NotifyOpenCommand;
import app.push.command.ReceiveCommand;
import app.push.command.TagsCommand;
import app.push.task.ClientManager;
import app.push.task.Command;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandTaskTest {
    final List<String> calls = new ArrayList<>();
    PushCallback callback;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Initialises the client manager with the application context; the cache read later in the
        // test comes from ClientManager.
        ClientManager.getInstance().init(context);
        callback = (PushCallback) Proxy.newProxyInstance(PushCallback.class.getClassLoader(), new Class[]{PushCallback.class},
                (proxy, method, args) -> {
                    // Each callback is recorded as its method name followed by its arguments from
                    // the second one on, so "onPublish[0, r2]" means the arguments after the first
                    // were 0 and "r2". Every method returns null.
                    calls.add(method.getName() + Arrays.asList(args).subList(1, args.length));
                    return null;
                });
    }

    void run(Command command, int type) {
        CommandTask task = new CommandTask(command, type);
        task.callback = callback;
        task.run();
        // Idling after each run delivers anything the task posted to the main looper before the
        // next command starts, which keeps calls in command order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TagsCommand tags(String... entries) {
        TagsCommand command = new TagsCommand();
        // Entries carry a prefix. In these tests "tag/" entries come back in the tag callback and
        // "ali/" entries in the alias callback, with the prefix removed.
        command.successTags = Arrays.asList(entries);
        command.failTags = new ArrayList<>();
        command.requestId = "r1";
        return command;
    }

    /** Tag and alias results reach the app and the cache; publish, unbind, tag list and log results reach the app. */
    @Test
    public void commandResultsReachTheAppCallback() {
        // Type 4 sets both tags and aliases. Type 11 below deletes the tag again, and the cache's
        // APP_TAGS string then loses "news".
        run(tags("tag/news", "ali/u1"), 4);
        PushCache cache = ClientManager.cache();
        assertTrue(cache.store.getString("APP_TAGS", "").contains("news"));
        assertEquals("u1", cache.store.getString("APP_ALIAS", null));
        run(tags("tag/news"), 11);
        assertFalse(cache.store.getString("APP_TAGS", "").contains("news"));

        ReceiveCommand publish = new ReceiveCommand();
        publish.requestId = "r2";
        run(publish, 3);
        BindCommand unbind = new BindCommand();
        unbind.clientToken = "t";
        run(unbind, 5);
        NotifyCommand list = new NotifyCommand();
        list.tags = Arrays.asList("a");
        run(list, 13);
        NotifyOpenCommand log = new NotifyOpenCommand();
        log.content = "hello";
        run(log, 14);

        // There are seven calls in command order, because the type-4 command alone produces two:
        // one for its tag and one for its alias.
        assertEquals(Arrays.asList("onSetTags[0, [news], [], r1]", "onSetAlias[0, [u1], [], r1]", "onDelTags[0, [news], [], r1]",
                "onPublish[0, r2]", "onUnBind[0, t]", "onListTags[0, [a], null]", "onLog[hello, 0, false]"), calls);
    }

    /** An extension notification whose command carries the callback is no failure; one without is 2814. */
    @Test
    public void extensionNotificationFailsOnlyWithoutItsCallback() {
        // A local command subclass that implements ExtensionCallback; the two commands below
        // differ only in that interface.
        class CallbackCommand extends Command implements ExtensionCallback {
        }
        ExtensionNotificationArriveTask withCallback = new ExtensionNotificationArriveTask(new CallbackCommand());
        withCallback.run();
        assertEquals(0, withCallback.errorCode);
        ExtensionNotificationArriveTask without = new ExtensionNotificationArriveTask(new Command());
        without.run();
        assertEquals(2814, without.errorCode);
    }
}
