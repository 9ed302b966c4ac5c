// Stand-in for the vivo push SDK's feature query (closed SDK, no registry serves it): 0 when the
// push service (com.vivo.pushservice), which brings its kits, is installed; 101 when it is not.
package vivoutil;

import android.content.Context;

import app.push.task.PushClientManager;

public class VivoFeatureQuery {

    public int checkSupport(int featureFlag) {
        Context context = PushClientManager.getInstance().context;
        try {
            context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return 0;
        } catch (Exception e) {
            return 101;
        }
    }
}
