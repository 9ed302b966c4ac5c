/*
 * Sets up the AGConnect SDK as the application starts, reading its options from the asset file
 * agconnect-services.json. Both attachBaseContext and onCreate call initAgConnect. After a
 * success, the static flag makes any later call return at once, and an instance that already
 * exists also counts as success. Failures are only logged and leave the flag false, so the
 * onCreate call tries again.
 */
package com.FentaVik.www;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.brinomex.privates.flutter_plugin_brinomex.MTApplication;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;

import java.io.IOException;
import java.io.InputStream;

/** AGConnect 初始化（依赖 assets/agconnect-services.json） */
public class BiyaApplication extends MTApplication {

    private static final String TAG = "BiyaApplication";

    /**
     * Becomes true only after initialize succeeds or an instance is found; it is a plain static
     * field with no locking or volatile.
     */
    public static boolean agcInitialized;

    public static void initAgConnect(Context context) {
        if (agcInitialized) {
            return;
        }
        try {
            // Accepts an instance created elsewhere so initialize is not run twice; if getInstance
            // throws, the code treats that as not yet initialized and continues.
            if (AGConnectInstance.getInstance() != null) {
                agcInitialized = true;
                Log.i(TAG, "AGConnect already initialized");
                return;
            }
        } catch (Throwable ignored) {
            // 未初始化时 getInstance() 可能抛出
        }
        AssetManager assetManager = context.getAssets();
        // Try-with-resources closes the asset stream once initialize has been handed it, on
        // success or failure.
        try (InputStream stream = assetManager.open("agconnect-services.json")) {
            AGConnectInstance.initialize(context, new AGConnectOptionsBuilder().setInputStream(stream));
            agcInitialized = true;
            Log.i(TAG, "AGConnect initialized from assets/agconnect-services.json package="
                    + context.getPackageName());
        } catch (IOException e) {
            // A missing or unreadable asset ends here; agcInitialized stays false.
            Log.w(TAG, "AGConnect init skipped: " + e.getMessage());
        } catch (Throwable t) {
            Log.w(TAG, "AGConnect init failed: " + t.getMessage(), t);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached and getAssets can read the file.
        initAgConnect(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Second attempt; it returns at once if the call from attachBaseContext already succeeded.
        initAgConnect(this);
        Log.i(TAG, "onCreate package=" + getPackageName() + " agcInitialized=" + agcInitialized);
    }
}
