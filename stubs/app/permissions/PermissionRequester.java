// Stand-in for a permission_handler Flutter plugin internal under a renamed package (no registry serves Flutter plugins).
package app.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import app.permissionutil.PermissionUtils;
import app.plugin.PendingResult;

import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;

/** The state of one permission request: the activity, the reply, the results so far, and what is pending. */
public class PermissionRequester implements PluginRegistry.RequestPermissionsResultListener {
    public Activity activity;
    public PendingResult callback;
    public HashMap<Integer, Integer> results = new HashMap<>();
    public int pendingCount;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /** 1 when every declared permission of the id is granted (or none is needed), else 0. */
    public int checkStatus(int permission) {
        List<String> names = PermissionUtils.getManifestNames(activity, permission);
        if (names == null) {
            return 1;
        }
        if (names.isEmpty()) {
            return 0;
        }
        // Only checkSelfPermission is asked; permission_handler also checks system settings for
        // special ids such as 16, 22 and 23.
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                return 0;
            }
        }
        return 1;
    }

    public void launchSpecialRequest(int requestCode, String action) {
        Intent intent = new Intent(action);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        pendingCount++;
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean shouldRequestCalendar() {
        List<String> names = PermissionUtils.getManifestNames(activity, 37);
        return names != null && !names.isEmpty();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 24 || callback == null) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            for (int id = 0; id < 38; id++) {
                List<String> names = PermissionUtils.getManifestNames(activity, id);
                if (names != null && names.contains(permissions[i]) && !results.containsKey(id)) {
                    // A denial is always 0 here; permission_handler can report permanently denied
                    // (4) instead.
                    results.put(id, grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0);
                }
            }
            pendingCount--;
        }
        if (pendingCount <= 0) {
            pendingCount = 0;
            callback.result.success(results);
            callback = null;
        }
        return true;
    }
}
