/*
 * Click listener for the password dialog's submit button. It accepts only a four-character entry.
 * Depending on the dialog type it then either saves the code as a room extra through the view
 * model or sends a RoomJoinRequest to verify it.
 */
package room.home.listener;

import android.text.TextUtils;
import android.view.View;

import app.network6.ExtrasRequest;
import com.lorvavan.audio.room.home.RoomPasswordCallback;
import com.lorvavan.audio.room.home.RoomPasswordDialog;
import com.lorvavan.audio.room.home.RoomPasswordResultConsumer;
import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.common.http.HttpManager;

/**
 * Submits the password for verification/setting
 */
public class RoomPasswordSubmitListener implements View.OnClickListener {

    public final RoomPasswordDialog dialog;

    public RoomPasswordSubmitListener(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String passwordInput = this.dialog.codeInput.getTextContent();
        // isEmpty also guards against null before length() is called; for example "123" or "12345"
        // return without feedback, while "1234" goes on.
        if (!TextUtils.isEmpty(passwordInput) && passwordInput.length() == 4) {
            if (this.dialog.type == RoomPasswordDialog.Type.RoomEdit) {
                ExtrasRequest.ExtraKeys extraKeys = new ExtrasRequest.ExtraKeys();
                // The password travels under the keyTenth extra key.
                extraKeys.values.put(ExtrasRequest.ExtraKeys.keyTenth, passwordInput);
                this.dialog.viewModel.updateRoomInfo(this.dialog.roomState.roomInfo.roomId, extraKeys, new RoomPasswordResultConsumer(this.dialog));
            } else if (this.dialog.type == RoomPasswordDialog.Type.RoomPasswordVerification) {
                RoomJoinRequest joinRequest = new RoomJoinRequest(this.dialog.roomState.roomInfo.roomId, passwordInput, new RoomPasswordCallback(this.dialog));
                HttpManager.getInstance().send(joinRequest);
            }
        }
    }
}
