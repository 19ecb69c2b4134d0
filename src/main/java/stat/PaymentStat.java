package stat;

import app.analytics.EventTracker;
import codec.DecoderHolder;

/**
 * Reports a step of a recharge offer: the action (1 shown, 2 pay tapped, 3 closed), the page it
 * was offered on, two more codes of that page, the price (0 when none is chosen) and whether it is the first offer.
 */
public class PaymentStat {

    public static void report(int action, int source, int type, int result, Object price, boolean first) {
        EventTracker tracker = EventTracker.create(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), action);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), source);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), type);
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), result);
        tracker.putString(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(price));
        tracker.putInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), first ? 1 : 0);
        tracker.dispatch();
    }
}
