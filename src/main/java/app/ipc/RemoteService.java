/*
 * A binder interface of three calls, each returning a String and able to throw RemoteException.
 */
package app.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
  String fetchStatus() throws RemoteException;

  String lookupText(String text) throws RemoteException;

  String submitText(String text) throws RemoteException;
}
