package app.channel;

import app.bridge2.DispatchHolder;
import io.flutter.plugin.common.MethodChannel;

/** A channel handler: method calls, and the semantics messages answered through a reply. */
public interface CallHandler extends MethodChannel.MethodCallHandler {
    void onSemanticsAction(Object args, DispatchHolder reply);
}
