/*
 * When a finger lifts from the watched view, hides the host's bottom panel. Returning false leaves
 * the event unconsumed, so the view still handles the touch normally.
 */
package chat.ui2;

import android.view.MotionEvent;
import android.view.View;

import fragments.RecordPanel;

public class RecordTouchListener implements View.OnTouchListener {

    public final RecordPanel host;

    public RecordTouchListener(RecordPanel host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            host.hideBottomPanel(host.bottomPanel);
        }
        return false;
    }

}
