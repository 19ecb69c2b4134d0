/*
 * Client-side binder proxy that sends three identifier strings to a remote service in one
 * transaction and returns the string it replies with.
 */
package cn.zenbedex.android.identifier.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ServiceProxy implements IdentifierService {
    public IBinder remote;

    public ServiceProxy(IBinder impl) {
        remote = impl;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Writes the interface token first, then the strings in aaid, vaid, oaid order, which the
     * receiving side must read in the same order. Transaction code 1 selects the call, and
     * readException rethrows a remote failure before the result is read.
     */
    public String callIdentifiers(String inAaid, String inVaid, String inOaid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IdentifierServiceStub.DESCRIPTOR);
            data.writeString(inAaid);
            data.writeString(inVaid);
            data.writeString(inOaid);
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
