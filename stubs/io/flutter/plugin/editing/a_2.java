// Stand-in for a minified Flutter embedding type: a content-info view (clip, flags, wrapped info, source).
package io.flutter.plugin.editing;

import android.content.ClipData;
import android.view.ContentInfo;

public interface a_2 {
    ClipData a();

    int d();

    ContentInfo e();

    int h();
}
