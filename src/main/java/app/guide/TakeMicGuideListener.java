/*
 * Handles the take-mic guide dialog shown by TakeMicAudienceGuideTask: a dismissal reports
 * GuideStatus.Success and, except for an anchor dismissal, a close event, while a click is passed
 * on to the highlighted anchor view and recorded.
 */
package app.guide;

import android.view.View;

import androidx.core.util.Consumer;

import com.lorvavan.audio.guide.point.NewUserGuidePoint;
import com.lorvavan.audio.room.max.presenter.guide.CommonGuideDialog;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;

public class TakeMicGuideListener implements CommonGuideDialog.GuideListener {
    public final TakeMicGuideController controller;
    public final View anchorView;
    public final Consumer<GuideStatus> callback;

    public TakeMicGuideListener(TakeMicGuideController controller, View anchorView,
                                Consumer<GuideStatus> callback) {
        this.controller = controller;
        this.anchorView = anchorView;
        this.callback = callback;
    }

    @Override
    public void onDismiss(CommonGuideDialog.DismissReason dismissReason) {
        callback.accept(GuideStatus.Success);
        if (dismissReason == CommonGuideDialog.DismissReason.Anchor) {
            return;
        }

        NewUserGuidePoint.report(NewUserGuidePoint.Type.takeMicForAudience,
                NewUserGuidePoint.Action.close, controller.roomHost.getRoomType());
    }

    @Override
    public void onClick() {
        // performClick runs the anchor's own click handling, so tapping the guide acts as tapping
        // the real control; the callback is not notified on click.
        anchorView.performClick();
        NewUserGuidePoint.report(NewUserGuidePoint.Type.takeMicForAudience,
                NewUserGuidePoint.Action.click, controller.roomHost.getRoomType());
    }
}
