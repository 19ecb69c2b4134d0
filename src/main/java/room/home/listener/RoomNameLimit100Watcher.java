/*
 * Text watcher that refreshes CreateRoomFragment's submit state after each edit, then warns with a
 * toast once the text reaches 100 characters.
 */
package room.home.listener;

import android.text.Editable;
import android.widget.Toast;

import app.live.config.ToastUtils;
import app.util3.EmptyTextWatcher;
import com.lorvavan.audio.room.home.BaseRoomFragment;
import com.lorvavan.audio.room.home.CreateRoomFragment;
import com.lorvavan.live.R;

public class RoomNameLimit100Watcher extends EmptyTextWatcher {

    /**
     * Only supplies the activity for the toast; the submit state goes through createFragment.
     */
    public final BaseRoomFragment roomFragment;
    public final CreateRoomFragment createFragment;

    public RoomNameLimit100Watcher(BaseRoomFragment roomFragment, CreateRoomFragment createFragment) {
        this.roomFragment = roomFragment;
        this.createFragment = createFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        createFragment.updateSubmitState();
        // The check runs on every change, so each edit that leaves 100 or more characters,
        // including a deletion from 101 to 100, shows the toast again.
        if (s.length() >= 100) {
            ToastUtils.showToastRes(roomFragment.getActivity(), R.string.bbt, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
