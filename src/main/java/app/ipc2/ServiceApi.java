package app.ipc2;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote identifier service: its three labels and whether it is enabled.
 */
public interface ServiceApi extends IInterface {

    String getPrimaryLabel() throws RemoteException;

    String getSecondaryLabel() throws RemoteException;

    String getTertiaryLabel() throws RemoteException;

    boolean isEnabled() throws RemoteException;
}
