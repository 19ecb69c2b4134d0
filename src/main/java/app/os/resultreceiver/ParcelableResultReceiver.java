/*
 * Carries a result callback across processes inside a Parcel. Writing stores a binder; reading
 * restores either the same-process callback object or a proxy that forwards over that binder.
 * sendResult passes a code and Bundle to whatever callback is held, and when this object created
 * the binder itself, those results come back through ReceiverStub to onReceiveResult.
 */
package app.os.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

@SuppressLint("BanParcelableUsage")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ParcelableResultReceiver implements Parcelable {
    public ResultCallback receiver;

    public ParcelableResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();
        ResultCallback callback;
        if (binder == null) {
            callback = null;
        } else {
            // A binder from the same process returns its local object here, which is used
            // directly; otherwise calls go through a proxy wrapping the binder.
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            callback = localInterface instanceof ResultCallback
                    ? (ResultCallback) localInterface
                    : new ResultCallback.Stub.Proxy(binder);
        }
        receiver = callback;
    }

    public void sendResult(int resultCode, Bundle resultData) {
        ResultCallback callback = receiver;
        if (callback != null) {
            // A RemoteException, such as from a dead remote process, is dropped, so the result is
            // lost and the caller is not told.
            try {
                callback.notifyResult(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Override to receive results delivered to this object
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Locking keeps two concurrent writes from each creating a stub, so every parcel written
        // from this object carries the same binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    public static final Creator<ParcelableResultReceiver> CREATOR =
            new Creator<ParcelableResultReceiver>() {
                @Override
                public ParcelableResultReceiver createFromParcel(Parcel source) {
                    return new ParcelableResultReceiver(source);
                }

                @Override
                public ParcelableResultReceiver[] newArray(int size) {
                    return new ParcelableResultReceiver[size];
                }
            };

    public class ReceiverStub extends ResultCallback.Stub {
        @Override
        public void notifyResult(int resultCode, Bundle resultData) {
            onReceiveResult(resultCode, resultData);
        }
    }
}
