/*
 * Client proxy that turns each call into a parcel headed by a fixed interface token and sends it
 * with a transaction code through the inherited transact. It then reads one value from the reply.
 * Transact already recycles the request, so each method recycles only the reply once it has read
 * it.
 */
package app.ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BinderProxy implements AdvertisingIdInterface {

    public AdvertisingIdProxy(IBinder remote) {
        super(remote);
    }

    @Override
    public final boolean isAdTrackingLimited(boolean optOut)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Reading the field only makes sure ParcelHelper is initialised.
        int marker = ParcelHelper.VALUE;
        data.writeInt(1);
        Parcel reply = transact(2, data);
        // Any nonzero int in the reply counts as true.
        boolean res = reply.readInt() != 0;
        reply.recycle();
        return res;

    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = transact(1, data);
        String res = reply.readString();
        reply.recycle();
        return res;
    }
}
