/*
 * Binder interface whose one call sends an InvokeRequest and a callback to the remote push
 * service.
 */
package app.push2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService extends IInterface
{
    void invoke(final InvokeRequest p0, final InvokeCallback p1) throws RemoteException;
}
