/*
 * Turns the outcome of a share request into a ShareTask posted through MainThread2. A type-1 event
 * carrying a ShareResult passes that result's shareUrl, and any other event passes an empty link.
 */
package app.network3;

import app.util5.EventCallback;
import app.exec.MainThread2;
import app.share.ShareContext;
import app.share.ShareTask;

public class ShareCallback implements EventCallback {

    public final HandlerHolder.HandlerListener listener;

    public ShareCallback(HandlerHolder.HandlerListener listener, String content) {
        this.listener = listener;

    }

    @Override
    public void onEvent(int type, Object object) {
        if (type == 1 && object instanceof ShareRequest.ShareResult) {
            if (listener != null) {
                String link = ((ShareRequest.ShareResult) object).shareUrl;
                // The listener must also implement ShareContext, or this cast throws
                // ClassCastException.
                ShareTask task = new ShareTask((ShareContext) listener, link);
                MainThread2.post2(task);
            }

        } else {
            // When the listener is set, failures and other events still post a task, so the
            // listener hears back either way.
            if (listener != null) {
                ShareTask task = new ShareTask((ShareContext) listener, "");
                MainThread2.post2(task);
            }
        }
    }
}
