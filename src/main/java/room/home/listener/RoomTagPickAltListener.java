/*
 * Click listener that opens TagActivity for room creation, passing an empty string and the
 * fragment's current selectedTag; it behaves exactly like RoomTagPickListener.
 */
package room.home.listener;

import android.view.View;

import app.tag.TagActivity;
import com.lorvavan.audio.room.home.BaseRoomFragment;
import com.lorvavan.audio.tag.request.TagRequest;

/**
 * Opens tag selection page
 */
public class RoomTagPickAltListener implements View.OnClickListener {

    public final BaseRoomFragment roomFragment;

    public RoomTagPickAltListener(BaseRoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onClick(View v) {
        // selectedTag is read at click time, so a later change to it is picked up on the next
        // click.
        TagActivity.start(roomFragment.getActivity(), TagRequest.Type.RoomCreate, "",
                roomFragment.selectedTag);
    }
}
