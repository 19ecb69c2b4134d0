/*
 * Receives the take-mic request result and reposts it, with its source, to the page's main handler
 * as a ShowBannerTextRunnable. The view work then runs on the main looper whatever thread calls
 * onEvent.
 */
package app.room.guide;

import app.util5.EventCallback;

public class TakeMicResultCallback implements EventCallback {

    public final RoomTakeMicBanner bannerView;
    /**
     * Copied from requestTakeMic's banSource. It picks the left banner for 1 and the right banner
     * for 2.
     */
    public final int source;

    public TakeMicResultCallback(RoomTakeMicBanner bannerView, int source) {
        this.bannerView = bannerView;
        this.source = source;
    }

    @Override
    public void onEvent(int result, Object data) {
        bannerView.handler.post(new ShowBannerTextRunnable(this, result, data));
    }
}
