/*
 * Binder interface exposing a token string and a boolean state, both of which may throw
 * RemoteException.
 */
package app.remote2;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {

        String getToken() throws RemoteException;

        boolean checkState() throws RemoteException;

}
