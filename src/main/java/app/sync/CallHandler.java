package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.diagnostics.NetworkInfo2;
import okhttp3.Call;

/**
 * Handler that executes the {@link Call} carried by messages with {@code what == 1}. Any error thrown by the call
 * is logged via {@link NetworkInfo2#logEvent}.
 */

public class CallHandler extends Handler {

    // Constructors and factories
    public CallHandler(Looper looper) {
        super(looper);
    }

    // Public methods
    /**
     * Executes the {@link Call} held in {@link Message#obj} when {@code what == 1}; other messages are ignored.
     * {@link Message#obj} is cleared before the call runs. Any exception from the call is logged.
     *
     * @param msg The message containing the call to execute.
     */

    @Override // android.os.Handler
    public void handleMessage(@NonNull Message msg) {
        if (1 == msg.what) {
            Call call = (Call) msg.obj;
            msg.obj = null;
            if (call != null) {
                try {
                    call.execute();
                } catch (Exception e) {
                    NetworkInfo2.logEvent(e.toString());
                }
            }
        }
    }
}
