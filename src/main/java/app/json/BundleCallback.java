/*
 * Remote callback interface with one method that receives a Bundle.
 */
package app.json;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleCallback extends IInterface {
    void onBundleDelivered(Bundle bundle) throws RemoteException;
}
