/*
 * Click listener that starts TagActivity with the RoomCreate type, an empty string and the
 * fragment's current selectedTag.
 */
package room.home.listener;

import android.view.View;

import app.tag.TagActivity;
import com.lorvavan.audio.room.home.BaseRoomFragment;
import com.lorvavan.audio.tag.request.TagRequest;

/**
 * Opens tag selection page
 */
public class RoomTagPickListener implements View.OnClickListener {

    public final BaseRoomFragment roomFragment;

    public RoomTagPickListener(BaseRoomFragment roomFragment) {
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
