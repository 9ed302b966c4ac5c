// Stand-in for a minified interface of the Flutter engine (not served by any registry): a test
// on a view.
package io.flutter.view;

import android.view.View;

public interface i {
    boolean a(View view);
}
