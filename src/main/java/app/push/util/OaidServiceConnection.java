package app.push.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The link to a device identifier service. Once bound, kind 0 asks the Huawei service for its
 * OAID and kind 1 the Oppo service for its OUID (given as a BracketedText); the provider is told
 * whether the service answered, and its waiting getOaid is woken.
 */
public final class OaidServiceConnection implements ServiceConnection {
    public final OaidConnection provider;
    public final int kind;

    public OaidServiceConnection(OaidConnection provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            if (kind == 0) {
                provider.oaidResult = PushUtils.getOpenIdFromBinder(binder);
                OaidConnection.hwSupported = provider.oaidResult != null;
            } else {
                String ouid = NetUtils.queryOuid(binder, provider.context.getPackageName(), OaidConnection.getSignatureSha1(provider));
                provider.oaidResult = new BracketedText(ouid);
                OaidConnection.oppoSupported = ouid != null;
            }
        } catch (Exception e) {
            Log2.Logger2.logThrowable(e);
        } finally {
            synchronized (provider.lock) {
                provider.lock.notifyAll();
            }
            try {
                provider.context.unbindService(this);
            } catch (Exception ignored) {
                // already unbound
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
