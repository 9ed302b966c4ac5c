// Stand-in for the permission_handler Flutter plugin's plugin class (no registry serves Flutter
// plugins): on the activity it makes the request state, hears the permission results, and answers
// the "flutter.baseflow.com/permissions/methods" channel through the app's handler (DispatchHolder
// kind 24).
package app.permissions;

import android.content.Context;

import app.bridge.SdkUtils;
import app.bridge2.DispatchHolder;
import app.permissionsetup.PermissionSupport;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class PermissionsPlugin implements FlutterPlugin, ActivityAware {
    private Context context;
    private BinaryMessenger messenger;
    private MethodChannel channel;
    private PermissionRequester requester;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        messenger = binding.getBinaryMessenger();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        messenger = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        requester = new PermissionRequester(binding.getActivity());
        // permission_handler also adds an activity-result listener for special-access screens;
        // this stub does not.
        binding.addRequestPermissionsResultListener(requester);
        channel = new MethodChannel(messenger, "flutter.baseflow.com/permissions/methods");
        channel.setMethodCallHandler(new DispatchHolder(context, new PermissionSupport(), requester, new SdkUtils(0)));
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        channel.setMethodCallHandler(null);
        // The result listener stays registered here; permission_handler removes its listeners from
        // the binding.
        requester.activity = null;
    }
}
