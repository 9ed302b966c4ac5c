// Stand-in for the vivo push SDK's log (closed SDK, no registry serves it).
package vivoutil;

import android.util.Log;

public class PushLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
