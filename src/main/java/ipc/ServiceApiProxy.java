package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc2.ServiceApi;
import codec.DecoderHolder;

/**
 * Calls the remote ServiceApi through its binder.
 */
public class ServiceApiProxy implements ServiceApi {

    public IBinder remote;

    public ServiceApiProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getPrimaryLabel() throws RemoteException {
        return transactString(1);
    }

    @Override
    public String getSecondaryLabel() throws RemoteException {
        return transactString(2);
    }

    @Override
    public String getTertiaryLabel() throws RemoteException {
        return transactString(3);
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            remote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private String transactString(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
