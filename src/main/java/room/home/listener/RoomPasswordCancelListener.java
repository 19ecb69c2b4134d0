/*
 * Click listener bound to one RoomPasswordDialog; any click closes that dialog through dismiss,
 * with no input read and no request sent.
 */
package room.home.listener;

import android.view.View;

import com.lorvavan.audio.room.home.RoomPasswordDialog;

/**
 * Cancels the password dialog
 */
public class RoomPasswordCancelListener implements View.OnClickListener {

    public final RoomPasswordDialog dialog;

    public RoomPasswordCancelListener(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
