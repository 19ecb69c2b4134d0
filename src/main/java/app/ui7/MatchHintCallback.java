package app.ui7;

import com.lorvavan.videochat.dialog.MatchHintDialog;

import com.lorvavan.videochat.msg.MatchUnionMsg;

/**
 * The union hint's listener (joined or left a union, MainActivity.showUnionHint): the dialog's confirm reads
 * the activity and the message from it.
 */
public class MatchHintCallback implements MatchHintDialog.Listener {

    public final MainActivity mainActivity;

    public final MatchUnionMsg message;

    public MatchHintCallback(MainActivity mainActivity, MatchUnionMsg message) {
        this.mainActivity = mainActivity;
        this.message = message;
    }
}
