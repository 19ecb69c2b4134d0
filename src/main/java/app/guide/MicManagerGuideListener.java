/*
 * Reacts to the mic-manager guide dialog for hosts: a dismissal always reports GuideStatus.Success
 * to the callback and, unless the dialog was closed through its anchor, records a close event; a
 * click records a click event but leaves the callback untouched.
 */
package app.guide;

import androidx.core.util.Consumer;

import com.lorvavan.audio.guide.point.NewUserGuidePoint;
import com.lorvavan.audio.room.max.presenter.guide.CommonGuideDialog;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;

public class MicManagerGuideListener implements CommonGuideDialog.GuideListener {
    public final TakeMicGuideController controller;
    public final Consumer<GuideStatus> callback;

    public MicManagerGuideListener(TakeMicGuideController controller,
                                   Consumer<GuideStatus> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onDismiss(CommonGuideDialog.DismissReason dismissReason) {
        callback.accept(GuideStatus.Success);
        if (dismissReason == CommonGuideDialog.DismissReason.Anchor) {
            return;
        }

        // Reads the room type through controller.roomHost, so the controller must have been
        // attached before the dialog is dismissed here.
        NewUserGuidePoint.report(NewUserGuidePoint.Type.micManagerForHost,
                NewUserGuidePoint.Action.close, controller.roomHost
                        .getRoomType());
    }

    @Override
    public void onClick() {
        NewUserGuidePoint.report(NewUserGuidePoint.Type.micManagerForHost,
                NewUserGuidePoint.Action.click, controller.roomHost.getRoomType());
    }
}
