package app.push2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Binds the device's push service and hands its binder to the owner; a lost link fails it. */
public final class AidlServiceConnection implements ServiceConnection {
    public final PushServiceConnection owner;

    public AidlServiceConnection(PushServiceConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        PushServiceProxy proxy = new PushServiceProxy();
        proxy.remote = binder;
        owner.setService(proxy);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.notifyFailed(8002001);
    }
}
