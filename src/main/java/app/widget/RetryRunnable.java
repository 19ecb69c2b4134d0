package app.widget;

public class RetryRunnable implements Runnable {

    public final RetryLoadCallback callback;

    public RetryRunnable(RetryLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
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
