package service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote side of a service client: it takes the requests that the client's calls send.
 */
public interface RemoteService extends IInterface {
    void send(Object request) throws RemoteException;
}
