package app.widget;

public class RetryRunnable implements Runnable {
    public final ImageRetryListener listener;

    public RetryRunnable(ImageRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.retryCount - 1 < 0) {
            return;
        }
        if (listener.owner.isAttachedToWindow()) {
            listener.owner.loadImage(listener.path, listener.retryCount - 1);
        }
    }
}
