/*
 * Declares the binder calls for reading an advertising identifier and whether ad tracking is
 * limited.
 */
package app.ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {

    public String getAdvertisingId() throws RemoteException;

    public boolean isAdTrackingLimited(boolean optOut) throws RemoteException;
}
