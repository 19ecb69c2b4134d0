/*
 * Slides the left take-mic banner away, then one minute later sends the stored text as a bag gift
 * through RoomTakeMicBanner.sendBagGift.
 */
package app.room.guide;

public class LeftBannerRunnable implements Runnable {

    public final RoomTakeMicBanner bannerView;
    public final String msg;

    public LeftBannerRunnable(RoomTakeMicBanner bannerView, String msg) {
        this.bannerView = bannerView;
        this.msg = msg;
    }

    @Override
    public void run() {
        RoomTakeMicBanner.slideBanner(bannerView, bannerView.leftBannerView);
        // The delay is 60 * 1000 = 60000 ms, posted on the page's handler, so
        // RoomTakeMicBanner.onDestroy cancels the gift if the page is destroyed first.
        bannerView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomTakeMicBanner.sendBagGift(bannerView, msg);
            }
        }, 60 * 1000);
    }
}
