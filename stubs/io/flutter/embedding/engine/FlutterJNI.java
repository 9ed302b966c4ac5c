// Stand-in for the Flutter engine's JNI bridge (a host, not rebuilt): its native log.
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
    public static void a(String message) {
        Log.i("flutter", message);
    }
}
