package com.FentaVik.www;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.ralretor.RalreTorPlugin;
import attachment.AttachmentDownloadPlugin;
import com.ixrevan.idensic.mobile.sdk.plugin.IdensicMobileSDKPlugin;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import app.bridge.MultiDispatcher;
import app.permissions.PermissionsPlugin;

/** The Flutter host activity; its engine set-up is the one place where the app's plugins are registered. */
public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new RalreTorPlugin());
        flutterEngine.getPlugins().add(new AttachmentDownloadPlugin());
        flutterEngine.getPlugins().add(new IdensicMobileSDKPlugin());
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.FentaVik.www/channel")
                .setMethodCallHandler(new MultiDispatcher(0, this));
        flutterEngine.getPlugins().add(new PermissionsPlugin());
    }

    /** The distribution channel from the manifest's CHANNEL meta-data; throws when it can't be read. */
    public String channel() throws PackageManager.NameNotFoundException {
        ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData.getString("CHANNEL");
    }
}
