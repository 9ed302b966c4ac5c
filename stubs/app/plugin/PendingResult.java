// Stand-in for a Flutter embedding or plugin internal under a renamed package (no registry serves Flutter).
package app.plugin;

import io.flutter.plugin.common.MethodChannel;

/** A method call's reply kept until the permission results arrive. */
public class PendingResult {
    public final MethodChannel.Result result;

    public PendingResult(MethodChannel.Result result) {
        this.result = result;
    }

    /** Answers the kept call with value. */
    public void success(Object value) {
        result.success(value);
    }
}
