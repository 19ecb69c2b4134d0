package app.os.resultreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A result receiver's binder: results reach the receiver locally and through the binder proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelableResultReceiverTest {

    static class Recording extends ParcelableResultReceiver {
        int code = -1;
        Bundle data;

        Recording() {
            super(emptyParcel());
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            code = resultCode;
            data = resultData;
        }
    }

    static Parcel emptyParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void resultSentThroughTheProxyReachesTheReceiver() throws RemoteException {
        Recording receiver = new Recording();
        ResultCallback.Stub stub = receiver.new ReceiverStub();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");

        new ResultCallback.Stub.Proxy(stub).notifyResult(7, bundle);

        assertEquals(7, receiver.code);
        assertEquals("v", receiver.data.getString("k"));
    }

    @Test
    public void nullBundleCrossesTheBinderAsNull() throws RemoteException {
        Recording receiver = new Recording();
        new ResultCallback.Stub.Proxy(receiver.new ReceiverStub()).notifyResult(2, null);
        assertEquals(2, receiver.code);
        assertNull(receiver.data);
    }

    @Test
    public void stubIsItsOwnLocalInterface() {
        Recording receiver = new Recording();
        ResultCallback.Stub stub = receiver.new ReceiverStub();
        assertSame(stub, stub.queryLocalInterface(ResultCallback.Stub.DESCRIPTOR));
    }

    @Test
    public void receiverWithoutBinderDropsResults() {
        Recording receiver = new Recording();
        receiver.sendResult(3, null);
        assertEquals(-1, receiver.code);
    }
}
