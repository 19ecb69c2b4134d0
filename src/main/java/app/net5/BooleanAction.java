/*
 * Runs one of two deferred actions chosen by kind, using a target object and a boolean flag. Kind
 * 0 treats the target as a RechargePresenterRef and passes the flag to the presenter's view as a
 * loading state. Any other kind treats the target as a CameraPreview: it releases the camera and
 * resets rotation, facing and zoom, and it also clears the surface texture when the flag is true.
 * If kind does not match the target's type, run throws a ClassCastException.
 */
package app.net5;

import com.galvatix.money.RechargePresenter.RechargePresenterRef;

import app.camera.CameraPreview;
import app.cpu.Logger2;
import app.recharge.RechargeView;

import java.nio.charset.StandardCharsets;

public final class BooleanAction implements Runnable {

    public final int kind;
    public final Object target;
    public final boolean flag;

    public BooleanAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Every kind other than 0 takes the camera branch, so kinds 1 and 7 behave the same.
        switch (kind) {
            case 0: {
                RechargePresenterRef rechargePresenterRef = (RechargePresenterRef) this.target;
                boolean z = this.flag;
                RechargeView view = rechargePresenterRef.presenter.payResultListener;
                // The presenter may have no view attached; in that case the loading change is
                // dropped.
                if (view != null) {
                    view.onLoadingChanged(z);
                }
                return;
            }
            default: {
                CameraPreview cameraPreview = (CameraPreview) this.target;
                boolean z = this.flag;
                // Only a live camera is torn down, and a second run after release does nothing.
                if (cameraPreview.camera != null) {
                    byte[] b = {};
                    byte[] b2 = {18, -66};
                    int c = 0;
                    int d2 = 0;
                    // Each byte is XORed with the two-byte key in turn, and the key index wraps
                    // back to 0 after 1, to build the log message.
                    while (c < b.length) {
                        if (d2 >= 2) {
                            d2 = 0;
                        }
                        b[c] = (byte) (b[c] ^ b2[d2]);
                        c += 1;
                        d2 += 1;
                    }
                    String message = new String(b, StandardCharsets.UTF_8);
                    Logger2.log(CameraPreview.TAG, message);
                    // The error callback is detached before release so the released camera no
                    // longer reports to this preview.
                    cameraPreview.camera.setErrorCallback(null);
                    cameraPreview.camera.release();
                    if (z) {
                        cameraPreview.surfaceTexture = null;
                    }
                    cameraPreview.rotation = 0;
                    cameraPreview.mCameraFacing = 0;
                    cameraPreview.mZoomPercent = 0;
                    // Camera is nulled last; the null check above depends on this to detect a
                    // released preview.
                    cameraPreview.camera = null;
                }
                return;
            }
        }
    }
}
