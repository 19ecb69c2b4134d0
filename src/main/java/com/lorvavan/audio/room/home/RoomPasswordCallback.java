/*
 * Turns a room-join result into toasts on the password dialog, posting to its content view so the
 * work runs on the UI thread. A JoinResult with code 1 shows a success toast. Otherwise a
 * RoomPasswordBeyond code shows a toast and closes the dialog, an input failure only shows a
 * toast, and other codes do nothing.
 */
package com.lorvavan.audio.room.home;

import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.live.R;
import app.util5.EventCallback;

public class RoomPasswordCallback implements EventCallback {
    public final RoomPasswordDialog dialog;

    public RoomPasswordCallback(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(int code, Object data) {
        this.dialog.contentView.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && data instanceof RoomJoinRequest.JoinResult) {
                    dialog.showToast(R.string.bns);
                } else if (data instanceof RoomJoinRequest.JoinResult) {
                    RoomJoinRequest.JoinResult joinResult = (RoomJoinRequest.JoinResult) data;
                    RoomJoinRequest.ResponseCode joinResCode = joinResult.responseCode;
                    if (joinResCode == RoomJoinRequest.ResponseCode.RoomPasswordBeyond) {
                        dialog.showToast(R.string.bmp);
                        dialog.dismiss();
                    } else if (joinResCode == RoomJoinRequest.ResponseCode.RoomPasswordInputFail) {
                        dialog.showToast(R.string.bmf);
                    }
                } else {
                    // Reached whenever data is not a JoinResult, even with code 1; for example,
                    // code 1 with null data shows this generic toast.
                    dialog.showToast(R.string.akm);
                }
            }
        });
    }
}
