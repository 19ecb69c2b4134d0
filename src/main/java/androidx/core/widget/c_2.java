package androidx.core.widget;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.camera.Camera2Controller;
import app.cpu.AudioRouter;
import app.data.PageInfo;
import app.dialog5.WindowViewManager;

import com.galvatix.money.RechargePresenter;
import com.galvatix.selrilio.BaseSelriLioManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.util.timer.CountDownTimer;

import java.util.Collections;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target.
 * 8: dismisses a dialog off the main thread. 9: the window manager's end of a removal animation.
 * 10: the gift animation worker loop. 11: a pay server message: the commodities are fetched again.
 * 14: camera preview start. 16: audio routing. 18: closes the portrait dialog after its report.
 * 22: the letters list is redrawn. 23: a count down reached its total time.
 * 17, 20, 21, 24: the callers show no work for these; they do nothing.
 */
public final class c_2 implements Runnable {
    public final int kind;
    public final Object target;

    public c_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 8:
                ((Dialog2) this.target).dismissWithReason(2);
                return;
            case 9:
                ((WindowViewManager) this.target).removeWindowIfEmpty();
                return;
            case 10:
                runQueue((BaseSelriLioManager) this.target);
                return;
            case 11:
                RechargePresenter.RechargePresenterRef ref = (RechargePresenter.RechargePresenterRef) this.target;
                ref.presenter.refreshCommodities(true);
                return;
            case 14:
                startPreview((Camera2Controller) this.target);
                return;
            case 16:
                ((AudioRouter) this.target).enableSco();
                return;
            case 18:
                ((PortraitHeadDialogFra) this.target).dismiss();
                return;
            case 22:
                MsgFragment fragment = (MsgFragment) this.target;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            case 23:
                // The last tick is what was left of the total time, as a fired timer does it.
                CountDownTimer timer = (CountDownTimer) this.target;
                timer.onTick(timer.totalMillis - timer.interval * (timer.tickCount - 1));
                timer.onFinish(false);
                return;
            default:
                return;
        }
    }

    /** Plays the queued gifts one at a time, waiting while the queue is empty or nothing can play. */
    public static void runQueue(BaseSelriLioManager manager) {
        while (manager.alive) {
            PageInfo gift;
            synchronized (manager.lock) {
                if (manager.pendingGifts.isEmpty() || !manager.canPlay()) {
                    try {
                        // A busy player is asked again shortly; an empty queue waits for enqueue.
                        manager.lock.wait(manager.pendingGifts.isEmpty() ? 0L : 200L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                gift = manager.pendingGifts.remove(0);
            }
            manager.play(gift);
        }
    }

    /** Opens a preview session on the camera's surface and repeats the preview request. */
    public static void startPreview(final Camera2Controller controller) {
        final CameraDevice device = controller.cameraDevice;
        if (device == null || controller.surfaceTexture == null) {
            return;
        }
        final Surface surface = new Surface(controller.surfaceTexture);
        try {
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    controller.captureSession = session;
                    try {
                        CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface);
                        session.setRepeatingRequest(builder.build(), controller.captureCallback, controller.handler);
                        controller.opened = true;
                    } catch (CameraAccessException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    controller.captureSession = null;
                }
            }, controller.handler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
