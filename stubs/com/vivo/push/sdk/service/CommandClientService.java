// Stand-in for the vivo push SDK's command service (closed SDK, no registry serves it): the
// component the push client requires in the manifest, through which the device's push service
// answers; the device service is not here, so no answer comes.
package com.vivo.push.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CommandClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
