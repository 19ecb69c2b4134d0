/*
 * Client-side RemoteService proxy over an IBinder: each call obtains request and reply parcels,
 * writes an interface token, makes a transaction and reads the answer. checkState uses code 2 and
 * reads an int as a boolean; getToken uses code 1 and reads a string. Both recycle their parcels
 * in finally, so a failed call does not hold on to them.
 */
package app.remote2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

public class BinderProxy implements RemoteService {

    public IBinder remote;

    public BinderProxy(IBinder body) {
        this.remote = body;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean checkState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        boolean result;

        try {
            // interface descriptor is stored XOR-masked
            byte[] descriptor = {118, -9, 120, -74, 96, -9, 113, -15, 102, -74, 122, -24, 112, -10, 113, -3, 99, -15, 118, -3, 59, -7, 124, -4, 121, -74, 90, -24, 112, -10, 81, -3, 99, -15, 118, -3, 92, -4, 112, -10, 97, -15, 115, -15, 112, -22, 70, -3, 103, -18, 124, -5, 112};
            byte[] key = {21, -104};
            // The key repeats: j wraps to 0 past its end, so even indices use key[0] and odd
            // indices key[1].
            for (int i = 0, j = 0; i < descriptor.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                descriptor[i] ^= key[j];
            }
            data.writeInterfaceToken(new String(descriptor, StandardCharsets.UTF_8));

            // Flags 0 make this a two-way call, so the reply is filled in when transact returns.
            remote.transact(2, data, reply, 0);

            // readException consumes the reply's exception header and throws if one is present, so
            // it must come before the result is read.
            reply.readException();
            // Any non-zero int counts as true.
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public String getToken() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;

        try {
            byte[] descriptor = {};
            byte[] key = {86, 0};
            for (int i = 0, j = 0; i < descriptor.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                descriptor[i] ^= key[j];
            }
            data.writeInterfaceToken(new String(descriptor, StandardCharsets.UTF_8));

            remote.transact(1, data, reply, 0);

            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
