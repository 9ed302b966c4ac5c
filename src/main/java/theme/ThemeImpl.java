package theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.bridge.ShareCallback;
import sharing.CustomizeCallback;

/** One share UI theme with its options; show opens it, and it is its own default callback. */
public class ThemeImpl implements ShareCallback {
    public HashMap shareParams;
    public boolean dialogMode;
    public boolean silent;
    public boolean disableSSO;
    public ArrayList customers;
    public HashMap hiddenPlatforms;
    public ShareCallback callback;
    public CustomizeCallback customizeCallback;
    public boolean shown;

    /** The share UI is the share SDK's; here the request is logged and marked shown. */
    public void show(Context context) {
        this.shown = true;
        android.util.Log.i("ShareSDK", "one-key share " + this.shareParams + " dialog=" + this.dialogMode + " silent=" + this.silent);
    }

    @Override
    public void onComplete(Object platform, int action, HashMap result) {
        android.util.Log.i("ShareSDK", "share complete " + action);
    }
}
