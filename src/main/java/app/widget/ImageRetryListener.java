/*
 * Ignores every controller event except failure. On failure it posts a RetryRunnable, built from
 * this listener, onto the owner view after one second. The stored owner, retry count and path
 * reach that runnable through this listener.
 */
package app.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

public class ImageRetryListener implements ControllerListener {
    public final ServerImageView owner;
    public final int retryCount;
    public final String path;

    public ImageRetryListener(ServerImageView owner, int retryCount, String path) {
        this.owner = owner;
        this.retryCount = retryCount;
        this.path = path;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // postDelayed queues the runnable on the view's message queue, so the retry runs on the UI
        // thread 1000 ms after the failure.
        owner.postDelayed(new RetryRunnable(this), 1000L);
    }

    @Override
    public void onRelease(String id) {

    }
}
