package androidx.appcompat.widget;

import android.hardware.camera2.CameraCaptureSession;

import app.camera.Camera2Controller;
import app.cpu.AudioRouter;
import app.dialog5.WindowViewManager;

import com.galvatix.selrilio.BaseSelriLioManager;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.util.timer.CountDownTimer;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target.
 * 9: the window manager's end of a removal animation. 10: wakes the gift animation worker.
 * 12: the RTC room reconnected. 15: camera preview stop. 17: a bluetooth headset disconnected:
 * its audio link stops. 20: the letters list is redrawn, its empty view shown
 * when no row is left. 22: a count down reached its last tick.
 * 11: a WebP animation started: its caller shows no work for it; it does nothing.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 9:
                ((WindowViewManager) this.target).removeWindowIfEmpty();
                return;
            case 10:
                BaseSelriLioManager manager = (BaseSelriLioManager) this.target;
                synchronized (manager.lock) {
                    manager.lock.notify();
                }
                return;
            case 12:
                ((LVRTCCallback) this.target).onRoomReconnected();
                return;
            case 15:
                Camera2Controller controller = (Camera2Controller) this.target;
                CameraCaptureSession session = controller.captureSession;
                if (session != null) {
                    session.close();
                    controller.captureSession = null;
                }
                return;
            case 17:
                ((AudioRouter) this.target).stopSco();
                return;
            case 20:
                MsgFragment fragment = (MsgFragment) this.target;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                    // the empty view shows once no conversation is left
                    fragment.onItemRemoved();
                }
                return;
            case 22:
                // The last tick, then the end, as a fired timer does it.
                CountDownTimer timer = (CountDownTimer) this.target;
                timer.onTick(timer.interval);
                timer.onFinish(false);
                return;
            default:
                return;
        }
    }
}
