/*
 * Click listener bound to one BaseRoomEditFragment; any click, whatever view it comes from, calls
 * dismiss on that fragment.
 */
package room.home.listener;

import android.view.View;

import com.lorvavan.audio.room.home.BaseRoomEditFragment;

/**
 * Dismisses the room edit fragment
 */
public class RoomEditDismissListener implements View.OnClickListener {

    public final BaseRoomEditFragment editFragment;

    public RoomEditDismissListener(BaseRoomEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onClick(View v) {
        this.editFragment.dismiss();
    }
}
