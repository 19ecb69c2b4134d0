package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;

import camera.CameraManager2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvavan.live.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The scan screen reads a QR code from a camera preview frame and hands its text back as the screen's result. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

    /** A grey-scale (NV21) preview frame, blank or with the code drawn black on white in its middle. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        if (text == null) {
            return frame;
        }
        int side = Math.min(width, height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    private ActivityController<ScanResultActivity> screen;
    private ScanFragment scan;

    /** Opens the screen and gives its scan page the surface, as the window does: the camera preview starts. */
    private ScanResultActivity openScanner() {
        screen = Robolectric.buildActivity(ScanResultActivity.class).setup();
        ScanResultActivity activity = screen.get();
        scan = (ScanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(scan);
        SurfaceHolder holder = scan.surfaceHolder;
        for (SurfaceHolder.Callback callback : shadowOf(scan.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull("decoding starts once the preview runs", scan.decodeHandler);
        return activity;
    }

    /** The camera delivers one preview frame; the decode thread reads it and answers on the main thread. */
    private void showCamera(String text) throws Exception {
        Camera camera = CameraManager2.instance.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWithCode(text, size.width, size.height));
        shadowOf(scan.decodeHandler.decodeThread.getHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCodeSeenByTheCameraBecomesTheScreensResult() throws Exception {
        ScanResultActivity activity = openScanner();
        showCamera("INVITE 4711");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle extras = shadowOf(activity).getResultIntent().getExtras();
        boolean carriesText = false;
        for (String key : extras.keySet()) {
            carriesText |= "INVITE 4711".equals(extras.get(key));
        }
        assertTrue(carriesText);
        assertEquals("INVITE 4711", ShadowToast.getTextOfLatestToast());

        Thread decoding = scan.decodeHandler.decodeThread;
        screen.destroy();
        assertFalse("leaving the screen ends the decode thread", decoding.isAlive());
    }

    @Test
    public void aFrameWithoutACodeAsksForTheNextFrameAndTheScreenStays() throws Exception {
        ScanResultActivity activity = openScanner();
        showCamera(null);

        assertFalse(activity.isFinishing());
        assertNotNull("the next preview frame is asked for", CameraManager2.instance.previewCallback.handler);

        showCamera("NEXT FRAME");
        assertTrue(activity.isFinishing());
        assertEquals("NEXT FRAME", ShadowToast.getTextOfLatestToast());
        screen.destroy();
    }
}
