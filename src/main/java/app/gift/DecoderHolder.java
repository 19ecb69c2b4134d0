package app.gift;

import app.logging4.FileLogger;
import app.room.guide.RoomTakeMicBanner;
import app.util5.EventCallback;

/**
 * Answer to the bag gift that a take-mic reward banner sends (RoomTakeMicBanner.sendBagGift): the
 * result is written to the room's log under the banner's room.
 */
public class DecoderHolder implements EventCallback {
    public final RoomTakeMicBanner bannerView;

    public DecoderHolder(RoomTakeMicBanner bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onEvent(int code, Object result) {
        FileLogger.logInfo(RoomTakeMicBanner.class.getSimpleName(), bannerView.roomId + " " + code, true);
    }
}
