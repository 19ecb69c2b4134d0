/*
 * Delayed retry step posted after a failed image load: it reads the remaining count from the
 * ImageRetryListener or RetryLoadCallback it was built with. It stops when that count is zero or
 * less, and otherwise reloads the same image with the count lowered by one.
 */
package app.widget;

public class RetryRunnable implements Runnable {

    public final RetryLoadCallback callback;
    /** The server image's retry, when this runnable retries a ServerImageView (else null). */
    public final ImageRetryListener listener;

    public RetryRunnable(RetryLoadCallback callback) {
        this.callback = callback;
        this.listener = null;
    }

    public RetryRunnable(ImageRetryListener listener) {
        this.callback = null;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            if (listener.retryCount - 1 < 0) {
                return;
            }
            // A detached view gets no reload, which ends the retry chain.
            if (listener.owner.isAttachedToWindow()) {
                listener.owner.loadImage(listener.path, listener.retryCount - 1);
            }
            return;
        }
        if (callback.retryCount - 1 < 0) {
            return;
        }

        if (callback.imageView.isAttachedToWindow()) {
            callback.imageView.loadImageWithRetry(
                    callback.baseUrl,
                    callback.suffix,
                    callback.retryCount - 1);
        }
    }
}
