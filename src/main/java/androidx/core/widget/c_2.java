package androidx.core.widget;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.callback.MessageCodeHandler;
import app.camera.Camera2Controller;
import app.cpu.AudioRouter;
import app.data.PageInfo;
import app.dialog5.WindowViewManager;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;

import chat.gift.panel.GiftSendPanel;

import com.galvatix.money.RechargePresenter;
import com.galvatix.selrilio.BaseSelriLioManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;
import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.util.timer.CountDownTimer;

import gift2.GiftViewType;

import java.util.Collections;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target.
 * 8: dismisses a dialog off the main thread. 9: the window manager's end of a removal animation.
 * 10: the gift animation worker loop. 11: a pay server message: the commodities are fetched again.
 * 14: camera preview start. 16: audio routing. 18: closes the portrait dialog after its report.
 * 20: the room gift grid's cells are built from its tab's gifts. 21: the gift grade popup has closed: its
 * arrow opens it again. 22: the letters list is redrawn. 23: a count down reached its total time.
 * 24: an unlisted e-mail login answer: the tip dialog is dismissed.
 * 17: its caller shows no work for it; it does nothing.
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
            case 20: {
                // the room gift grid's cells are built from the tab's gifts: bag gifts get bag cells
                GiftTabFragment tab = (GiftTabFragment) this.target;
                tab.items.clear();
                for (ItemInfo info : tab.giftEntries) {
                    GiftTabFragment.GiftItem item = new GiftTabFragment.GiftItem();
                    item.viewType = info instanceof ExtendedItemInfo ? GiftViewType.BAG : GiftViewType.COIN;
                    item.data = info;
                    tab.items.add(item);
                }
                if (tab.adapter != null) {
                    tab.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 21: {
                // the grade popup has closed: its arrow opens it again
                GiftSendPanel panel = (GiftSendPanel) this.target;
                if (panel.gradeArrow != null) {
                    panel.gradeArrow.setOnClickListener(panel);
                }
                return;
            }
            case 24:
                // a login answer with a code the handler doesn't list: the tip dialog goes, as on every other code
                ((MessageCodeHandler) this.target).host.dismissTipDialog();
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
