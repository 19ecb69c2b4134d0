/*
 * Reacts to the switch-room guide dialog for hosts by reporting GuideStatus.Success to the
 * callback and recording switchRoomForHost events; a dismissal through the anchor skips the close
 * event.
 */
package app.guide;

import androidx.core.util.Consumer;

import com.lorvavan.audio.guide.point.NewUserGuidePoint;
import com.lorvavan.audio.room.max.presenter.guide.CommonGuideDialog;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;

public class SwitchRoomGuideListener implements CommonGuideDialog.GuideListener {
    public final TakeMicGuideController controller;
    public final Consumer<GuideStatus> callback;

    public SwitchRoomGuideListener(TakeMicGuideController controller, Consumer<GuideStatus> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onDismiss(CommonGuideDialog.DismissReason dismissReason) {
        callback.accept(GuideStatus.Success);
        if (dismissReason == CommonGuideDialog.DismissReason.Anchor) {
            return;
        }

        // Needs controller.roomHost, set by attach, to read the room type.
        NewUserGuidePoint.report(NewUserGuidePoint.Type.switchRoomForHost, NewUserGuidePoint.Action.close
                , controller.roomHost.getRoomType());
    }

    @Override
    public void onClick() {
        // Unlike the mic-manager listener, a click also reports Success, so the callback gets
        // Success again from any later dismissal.
        callback.accept(GuideStatus.Success);
        NewUserGuidePoint.report(NewUserGuidePoint.Type.switchRoomForHost, NewUserGuidePoint.Action.click
                , controller.roomHost.getRoomType());
    }
}
