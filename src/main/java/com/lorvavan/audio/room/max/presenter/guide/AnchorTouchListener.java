/*
 * Decides where a touch on a guide dialog landed. When enabled, a touch inside the anchor
 * rectangle, shrunk by 1dp on each side, fires the dialog's click listener, and the dialog is
 * always dismissed with reason Anchor or Others.
 */
package com.lorvavan.audio.room.max.presenter.guide;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.util5.DensityUtil;

public class AnchorTouchListener implements View.OnTouchListener {
    public final CommonGuideDialog dialog;
    public final Boolean enabled;
    public final RectF anchorRect;

    public AnchorTouchListener(CommonGuideDialog dialog, Boolean enabled, RectF anchorRect) {
        this.dialog = dialog;
        this.enabled = enabled;
        this.anchorRect = anchorRect;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean isTouch = false;
        if (enabled) {
            float ke_x = motionEvent.getRawX();
            // Raw coordinates are measured from the screen; Y is shifted up by the host's status
            // bar height before the bounds test.
            float ke_y = motionEvent.getRawY() - dialog.host.getStatusHeight();
            // Insetting by 1dp means a touch on the anchor's very edge counts as outside; if
            // dpToPx(1.0f) returns 3, a rect with left 100 is tested from 103.
            float left = anchorRect.left + DensityUtil.dpToPx(1.0f);
            float top = anchorRect.top + DensityUtil.dpToPx(1.0f);
            float right = anchorRect.right - DensityUtil.dpToPx(1.0f);
            float bottom = anchorRect.bottom - DensityUtil.dpToPx(1.0f);
            if (!(ke_y < top || ke_y > bottom || ke_x < left || ke_x > right)) {
                isTouch = true;
                if (dialog.clickListener != null) {
                    dialog.clickListener.onClick();
                }
            }
        }
        dialog.dismissWithReason(isTouch
            ? CommonGuideDialog.DismissReason.Anchor
            : CommonGuideDialog.DismissReason.Others);
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // receives it.
        return false;
    }
}
