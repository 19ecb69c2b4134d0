package page;

import app.ui7.MatchUnionSignCallback;
import app.util5.EventCallback;
import exec.MainThread;

import com.lorvavan.videochat.dialog.MatchUnionSignDialog;

/**
 * The answer to accepting a union invitation: on success the sign dialog closes; on failure it stays open
 * so the user can try again or decline.
 */
public class UnionSignConfirmCallback implements EventCallback {
    public final MatchUnionSignCallback signListener;

    public UnionSignConfirmCallback(MatchUnionSignCallback signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onEvent(int what, Object obj) {
        if (what != 1) {
            return;
        }
        MainThread.post(() -> {
            MatchUnionSignDialog dialog = signListener.mainActivity.unionSignDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
