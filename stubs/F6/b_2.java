// Stand-in for a minified Flutter embedding type (no registry serves Flutter).
package F6;

import android.view.View;

/** A test on a view. */
public interface b_2 {
    boolean a(View view);
}
