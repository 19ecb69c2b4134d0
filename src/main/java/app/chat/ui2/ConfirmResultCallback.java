/*
 * Confirm listener that marks the presenter as exiting, fills a result Intent for the calling
 * activity and then finishes the page. The Intent gets the selected list position when the host is
 * a LiveRoomActivity, and a true boolean extra when notify is false. Each case sets RESULT_OK with
 * the same Intent, so one result can carry both extras.
 */
package app.chat.ui2;

import android.app.Activity;
import android.content.Intent;

import app.chat.ChatRoomPresenter;
import app.chat.LiveRoomActivity;

import com.lorvavan.videochat.dialog.MatchConfirmDiaog;

import java.nio.charset.StandardCharsets;

public class ConfirmResultCallback implements MatchConfirmDiaog.ChoiceListener {
    public final ChatRoomPresenter owner;
    public final boolean notify;

    public ConfirmResultCallback(ChatRoomPresenter chatRoomPresenter, boolean notify) {
        this.owner = chatRoomPresenter;
        this.notify = notify;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Set before finishPage runs, so anything reached from finishPage already sees exiting as
        // true.
        this.owner.exiting = true;
        Activity baseActivity = this.owner.activity;
        Intent intent = new Intent();
        if (baseActivity instanceof LiveRoomActivity) {
            int position = ((LiveRoomActivity) baseActivity).selectedPosition;
            // The extra's name is rebuilt at run time by XORing this byte array with the repeating
            // two-byte key.
            byte[] buf = {};
            byte[] key = {-38, 29};
            for (int idx = 0; idx < buf.length; idx++) {
                buf[idx] ^= key[idx % key.length];
            }
            String extraName = new String(buf, StandardCharsets.UTF_8);
            intent.putExtra(extraName, position);
            // -1 is Activity.RESULT_OK.
            this.owner.activity.setResult(-1, intent);
        }
        // Independent of the instanceof branch; when both run, setResult is called twice with the
        // same Intent, which by then holds both extras.
        if (!this.notify) {
            byte[] buf = {};
            byte[] key = {-68, -77};
            for (int idx = 0; idx < buf.length; idx++) {
                buf[idx] ^= key[idx % key.length];
            }
            String extraName = new String(buf, StandardCharsets.UTF_8);
            intent.putExtra(extraName, true);
            this.owner.activity.setResult(-1, intent);
        }
        this.owner.finishPage();
    }
}
