/*
 * Dismisses the room change guide dialog on any touch of the view it is attached to.
 */
package app.dialog.listener;

import android.view.MotionEvent;
import android.view.View;

import com.lorvavan.audio.room.dialog.RoomChangeGuideDialog;

public class RoomChangeGuideTouchListener implements View.OnTouchListener {

    public final RoomChangeGuideDialog dialog;

    public RoomChangeGuideTouchListener(RoomChangeGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        // Returning false leaves the touch unconsumed, so the view's own handling still receives
        // the event.
        return false;
    }
}
