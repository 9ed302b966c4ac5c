// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package j7;

import channel.MessageHandlerCallback;
import channel.ReplyCallback;

/**
 * Handles a message from Dart on a pigeon channel and answers through the reply; the same
 * handler as the channel's own, so it can be set on one.
 */
public interface c_2 extends MessageHandlerCallback {
    void g(Object message, app.bridge2.F_2 reply);

    @Override
    default void onMessage(Object message, ReplyCallback reply) {
        g(message, reply::reply);
    }
}
