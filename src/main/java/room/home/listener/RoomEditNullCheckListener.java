/*
 * Click listener holding a BaseRoomEditFragment whose click handler ends by throwing instead of
 * returning.
 */
package room.home.listener;

import android.view.View;

import com.lorvavan.audio.room.home.BaseRoomEditFragment;

/**
 * Throws a NullPointerException on every click
 */
public class RoomEditNullCheckListener implements View.OnClickListener {

    public final BaseRoomEditFragment editFragment;

    public RoomEditNullCheckListener(BaseRoomEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    @Override
    public void onClick(View v) {
        // The throw happens inside onClick, so the exception propagates to the code that
        // dispatched the click.
        throw null;
    }
}
