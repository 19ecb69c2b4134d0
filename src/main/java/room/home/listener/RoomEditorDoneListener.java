/*
 * Editor action listener that hides the room fragment's keyboard when the user presses done or
 * enter, and consumes the action in that case.
 */
package room.home.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvavan.audio.room.home.BaseRoomFragment;

/**
 * Handles the done and enter actions of the editor
 */
public class RoomEditorDoneListener implements TextView.OnEditorActionListener {

    public final BaseRoomFragment roomFragment;

    public RoomEditorDoneListener(BaseRoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both cases need a non-null KeyEvent: a done action delivered with a null event returns
        // false and the keyboard stays up.
        if (event != null && (actionId == EditorInfo.IME_ACTION_DONE
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            this.roomFragment.hideKeyboard();
            // Returning true tells the TextView the action was handled.
            return true;
        }
        return false;
    }
}
