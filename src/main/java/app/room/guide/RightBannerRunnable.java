/*
 * Slides the right take-mic banner away. Three minutes later it sends the stored text as a bag
 * gift, but only if the panel manager reports the user as host at that moment.
 */
package app.room.guide;

public class RightBannerRunnable implements Runnable {

    public final RoomTakeMicBanner bannerView;
    public final String msg;

    public RightBannerRunnable(RoomTakeMicBanner bannerView, String msg) {
        this.bannerView = bannerView;
        this.msg = msg;
    }

    @Override
    public void run() {
        RoomTakeMicBanner.slideBanner(bannerView, bannerView.rightBannerView);
        bannerView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host check runs when the delay ends, not when the banner was shown, so a
                // user who is no longer host after the 180000 ms wait sends nothing.
                boolean takeMic = bannerView.presenter.getPanelManager().isHost();
                if (takeMic) {
                    RoomTakeMicBanner.sendBagGift(bannerView, msg);
                }
            }
        }, 3 * 60 * 1000);
    }
}
