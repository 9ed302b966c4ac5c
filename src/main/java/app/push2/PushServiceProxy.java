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
        // Fields are written as token, the int 1, uri, header, body, then the callback binder. The
        // receiver must read them in this same order.
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.hihonor.push.framework.aidl.IPushInvoke");
            obtain.writeInt(1);
            obtain.writeString(request.uri);
            obtain.writeBundle(request.header);
            obtain.writeBundle(request.body);
            obtain.writeStrongBinder(callback);
            if (!this.remote.transact(1, obtain, obtain2, 0)) {
                int stubVersion = PushServiceStub.STUB_VERSION;
            }
            // Rethrows any exception the remote side wrote into the reply.
            obtain2.readException();
        }
        finally {
            // Both parcels are recycled even when transact or readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
