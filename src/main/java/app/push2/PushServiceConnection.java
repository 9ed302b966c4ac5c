/*
 * Tracks the binder of a bound push service and reports when that connection fails. setService
 * moves the death link to each new service. binderDied clears the service and reports code
 * 8002002, and notifyFailed clears the service, sets state to 1 and forwards the code to the
 * AppInfoStore callback. unbind releases the AidlServiceConnection through the Context from
 * PushContextHolder.
 */
package app.push2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.I0_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class PushServiceConnection implements IBinder.DeathRecipient
{
    public IPushService service;
    public AidlServiceConnection connection;
    /**
     * Starts at 0, and notifyFailed sets it to 1.
     */
    public final AtomicInteger state;
    public AppInfoStore callback;
    
    public PushServiceConnection(final AppInfoStore callback) {
        this.state = new AtomicInteger(0);
        this.callback = callback;
    }
    
    /**
     * If the SDK context is unset, getContext throws inside the try and that is logged like any
     * unbind error. The connection field is cleared in either case.
     */
    public final void unbind() {
        Log.i("PushConnectionClient", "enter unbind");
        final AidlServiceConnection connection = this.connection;
        if (connection != null) {
            try {
                Log.i("AIDLSrvConnection", "trying to unbind service.");
                PushContextHolder.INSTANCE.getContext().unbindService(connection);
            }
            catch (Exception ex) {
                I0_2.w(ex, new StringBuilder("on unBind service exception:"), "AIDLSrvConnection");
            }
            this.connection = null;
        }
    }
    
    public final void notifyFailed(final int n) {
        Log.i("PushConnectionClient", "notifyFailed result: " + n);
        this.setService(null);
        this.state.set(1);
        final AppInfoStore callback = this.callback;
        if (callback != null) {
            callback.onFailed(n);
        }
    }
    
    @Override
    public final void binderDied() {
        Log.i("PushConnectionClient", "binder died.");
        this.setService(null);
        this.notifyFailed(8002002);
    }

    // Moves the death link from the previous service binder to the new one.
    public final synchronized void setService(final IPushService service) {
        final IInterface current = this.service;
        if (current != null) {
            current.asBinder().unlinkToDeath(this, 0);
        }
        if (service != null) {
            final IBinder binder = service.asBinder();
            try {
                // If linking fails, the service is still stored, only without death notification.
                binder.linkToDeath(this, 0);
            }
            catch (RemoteException ex) {
                Log.e("PushConnectionClient", "link to death fail.");
            }
        }
        this.service = service;
    }
}
