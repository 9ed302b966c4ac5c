// Stand-in for the push plugin's Application base (a closed push SDK no registry serves): at start
// it starts the push core, which registers with the push service of the device's maker.
package com.brinomex.privates.flutter_plugin_brinomex;

import android.app.Application;

import com.brinomex.privates.push.api.MTPushPrivatesApi;

public class MTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MTPushPrivatesApi.startPlatform(this, null);
    }
}
