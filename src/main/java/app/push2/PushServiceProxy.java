/*
 * Client-side proxy that marshals an invoke call into a Parcel and sends it over the remote binder
 * as transaction 1.
 */
package app.push2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PushServiceProxy implements IPushService
{
    public IBinder remote;
    
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
    
    @Override
    public final void invoke(final InvokeRequest request, final InvokeCallback callback) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.hihonor.push.framework.aidl.IPushInvoke");
            // The 1 flags a present request ahead of its uri, header and body, following AIDL's
            // layout for a parcelable argument.
            data.writeInt(1);
            data.writeString(request.uri);
            data.writeBundle(request.header);
            data.writeBundle(request.body);
            data.writeStrongBinder(callback);
            if (!this.remote.transact(1, data, reply, 0)) {
                int stubVersion = PushServiceStub.STUB_VERSION;
            }
            // Rethrows any exception the remote side wrote into the reply. The finally block
            // recycles both parcels even if transact throws.
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
