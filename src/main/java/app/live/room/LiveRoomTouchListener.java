/*
 * Decides whether a touch on the room view is consumed by closing whatever overlay is open,
 * checking in order the panel, the message input, then the keyboard. The touch is consumed
 * whenever one of these is shown and passed on when none is.
 */
package app.live.room;

import android.view.MotionEvent;
import android.view.View;

import app.chat.AudienceControlFragment;

public class LiveRoomTouchListener implements View.OnTouchListener {
    public final PkGameView host;

    public LiveRoomTouchListener(PkGameView pkGameView) {
        this.host = pkGameView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The cast requires the host's listener to be an AudienceControlFragment. Any other type
        // throws ClassCastException.
        AudienceControlFragment audienceControlFragment = (AudienceControlFragment) this.host.listener;
        boolean shouldConsume = true;
        if (audienceControlFragment.isPanelShown()) {
            audienceControlFragment.hidePanel();
        } else if (audienceControlFragment.isMessageInputShown()) {
            // Actions 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL, so down and move events
            // are still consumed but trigger nothing.
            if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                // Ignore repeated up/cancel events within 800 ms
                if (System.currentTimeMillis() - audienceControlFragment.lastUpdateTime > 800L) {
                    audienceControlFragment.lastUpdateTime = System.currentTimeMillis();
                    if (audienceControlFragment.isKeyboardShown()) {
                        audienceControlFragment.dismissRoomViews();
                    }
                }
            }
        } else if (audienceControlFragment.isKeyboardShown()) {
            if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                audienceControlFragment.dismissRoomViews();
            }
        } else {
            // Returning false lets the touch reach other handlers when no overlay is open.
            shouldConsume = false;
        }
        return shouldConsume;
    }
}
