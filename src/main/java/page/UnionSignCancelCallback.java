package page;

import app.ui7.MatchUnionSignCallback;
import app.util5.EventCallback;

/**
 * The answer to declining a union invitation. The dialog has closed already, so nothing waits for it.
 */
public class UnionSignCancelCallback implements EventCallback {
    public final MatchUnionSignCallback signListener;

    public UnionSignCancelCallback(MatchUnionSignCallback signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onEvent(int what, Object obj) {
    }
}
