/*
 * Runs on the banner page's handler with a server reply. For result 1 with non-empty text, it
 * makes the left or right banner visible according to the request source. Five seconds later it
 * posts that banner's slide-and-gift runnable.
 */
package app.room.guide;

import android.text.TextUtils;
import android.view.View;

public class ShowBannerTextRunnable implements Runnable {

    public final TakeMicResultCallback callback;
    public final int result;
    public final Object data;

    public ShowBannerTextRunnable(TakeMicResultCallback callback, int result, Object data) {
        this.callback = callback;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        // Any result other than 1, null data or empty text shows nothing.
        if (result == 1) {
            if (data == null) {
                return;
            }
            String msg = data.toString();
            if (!TextUtils.isEmpty(msg)) {
                // source 1: requested when the view is created, 2: requested after taking the mic
                if (callback.source == 1) {
                    callback.bannerView.leftBannerView.setVisibility(View.VISIBLE);
                    // 5 * 1000 = 5000 ms. The runnable is posted on the same handler, so onDestroy
                    // cancels it if the page goes first.
                    callback.bannerView.handler.postDelayed(new LeftBannerRunnable(callback.bannerView, msg), 5 * 1000);
                } else if (callback.source == 2) {
                    callback.bannerView.rightBannerView.setVisibility(View.VISIBLE);
                    callback.bannerView.handler.postDelayed(new RightBannerRunnable(callback.bannerView, msg), 5 * 1000);
                }
            }

        }
    }
}
