// Stand-in for the MobTech SDK's MobApplication: an Application that initialises MobSDK itself.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
