/*
 * Drives the countdown text of a RoomInviteDialog. Each tick rebuilds a label from the qp string
 * resource, an XOR-decoded prefix, the whole seconds left and an XOR-decoded suffix, then writes
 * it to the dialog's countdownView. When the timer finishes the dialog is dismissed, so it closes
 * on expiry without any user action.
 */
package app.invite;

import app.text.UiHelper;

import com.lorvavan.homepage.view.RoomInviteDialog;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.util3.CountdownTimer;

public class InviteCountdownListener implements CountdownTimer.TickListener {

    public final RoomInviteDialog dialog;

    public InviteCountdownListener(RoomInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisLeft) {
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLabel(R.string.qp, builder);
        byte[] prefix = {-124};
        byte[] prefixKey = {-84, 33};
        for (int i = 0; i < prefix.length; i++) {
            prefix[i] ^= prefixKey[i % prefixKey.length];
        }
        // Integer division drops the remainder, so 2999 ms left shows as 2 and anything under 1000
        // ms shows as 0.
        StringBuilder withSeconds = builder.append(new String(prefix, StandardCharsets.UTF_8))
                .append(millisLeft/1000L);
        byte[] suffix = {-94, -1};
        byte[] suffixKey = {-47, -42};
        for (int i = 0; i < suffix.length; i++) {
            suffix[i] ^= suffixKey[i % suffixKey.length];
        }
        String text = withSeconds.append(new String(suffix, StandardCharsets.UTF_8))
                .toString();
        dialog.countdownView.setAppText(text);
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }
}
