/*
 * Pauses auto scroll while the user drags the message flow panel, and restarts the panel's
 * pendingScroll timer on each move.
 */
package s0;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import room.messageflow.view.MessageFlowPanel;

/**
 * user touch panel to scroll,stop auto scroll, until 5 second resume.
 */
public class TouchResetListener implements View.OnTouchListener {
    public final MessageFlowPanel panel;

    public TouchResetListener(MessageFlowPanel panel) {this.panel = panel;}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Removing the callback first keeps only one post pending, so each move pushes the
            // resume 5000 ms past the latest move instead of stacking runs.
            panel.handler.removeCallbacks(panel.pendingScroll);
            panel.handler.postDelayed(panel.pendingScroll, 5000);
            panel.autoScroll = false;
        }
        // Returning false leaves the event unconsumed, so the view still gets it for its own
        // scrolling.
        return false;
    }
}
