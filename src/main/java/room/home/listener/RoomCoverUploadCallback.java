/*
 * Receives the result of a room cover upload. On success it stores the returned string on
 * CreateRoomFragment, refreshes the submit state and, given a bitmap, hides extraView and shows
 * the bitmap on avatarButton. A failed upload leaves the fragment unchanged.
 */
package room.home.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.result.ResultCallback;
import com.lorvavan.audio.room.home.CreateRoomFragment;

public class RoomCoverUploadCallback implements ResultCallback {

    public final CreateRoomFragment createFragment;
    public final Bitmap coverBitmap;

    public RoomCoverUploadCallback(CreateRoomFragment createFragment, Bitmap coverBitmap) {
        this.createFragment = createFragment;
        this.coverBitmap = coverBitmap;
    }

    @Override
    public void onResult(Object success, Object path) {
        // Unboxing means the first argument must be a non-null Boolean.
        boolean isSuccess = (Boolean) success;
        String imagePath = (String) path;
        if (isSuccess) {
            // The string is kept in roomName before updateSubmitState runs, so the refreshed state
            // sees it.
            this.createFragment.roomName = imagePath;
            this.createFragment.updateSubmitState();
            // Without a bitmap only the stored string and the submit state change; the views stay
            // as they were.
            if (coverBitmap != null) {
                this.createFragment.extraView.setVisibility(View.GONE);
                this.createFragment.avatarButton.setImageBitmap(coverBitmap);
            }
        }
    }
}
