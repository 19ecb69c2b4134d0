/*
 * Editor action listener for the room content modify dialog that consumes Done and Enter from its
 * text field.
 */
package room.content.modify;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvavan.audio.room.max.presenter.host.RoomContentModifyDialog;

public class RoomContentSubmitListener implements TextView.OnEditorActionListener {

    public final RoomContentModifyDialog dialog;

    public RoomContentSubmitListener(RoomContentModifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event returns false, even for Done. Otherwise the action is consumed when it is
        // Done or the key is Enter, and every other action returns false.
        if (event == null || actionId != EditorInfo.IME_ACTION_DONE && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // consume Done / Enter
        return true;
    }

}
