/*
 * Text watcher that refreshes CreateRoomFragment's submit state after each edit and shows a toast
 * once the text length reaches 40.
 */
package room.home.listener;

import android.text.Editable;
import android.widget.Toast;

import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.util3.EmptyTextWatcher;
import com.lorvavan.audio.room.home.BaseRoomFragment;
import com.lorvavan.audio.room.home.CreateRoomFragment;
import com.lorvavan.live.R;

public class RoomNameLimit40Watcher extends EmptyTextWatcher {

    /**
     * Only supplies the activity for the toast; the submit state goes through createFragment.
     */
    public final BaseRoomFragment roomFragment;
    public final CreateRoomFragment createFragment;

    public RoomNameLimit40Watcher(BaseRoomFragment roomFragment, CreateRoomFragment createFragment) {
        this.roomFragment = roomFragment;
        this.createFragment = createFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        createFragment.updateSubmitState();
        // Typing the 40th character triggers the toast, and so does any later edit that still
        // leaves 40 or more; at 39 nothing is shown.
        if (s.length() >= 40) {
            // The value 40 is also the format argument of the string resource, so the message and
            // the threshold must be changed together.
            ToastUtils.showToastText(roomFragment.getActivity(), 
                    ResourceHelper.getInstance().getFormattedString(R.string.bbu, 40), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
