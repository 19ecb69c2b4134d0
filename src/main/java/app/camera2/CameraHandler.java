/*
 * Handler bound to the Looper it is given. handleMessage only defers to the base class, so the
 * handler serves for posting Runnables, as CameraThread.post does.
 */
package app.camera2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CameraHandler extends Handler {
    public CameraHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
