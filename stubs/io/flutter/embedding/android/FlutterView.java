// Stand-in for the Flutter embedding's FlutterView (the engine draws nothing here): a view whose
// pointer icon the mouse-cursor channel sets.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout implements cursor.PointerIconHost {
    public FlutterView(Context context) {
        super(context);
    }
}
