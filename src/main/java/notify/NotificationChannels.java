package notify;

import codec.DecoderHolder;

/**
 * The message notification channel and the running count that each new message notification shows
 * as its badge.
 */
public class NotificationChannels {

    public static final String CHANNEL_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});

    private static int badgeCount;

    public static synchronized int getBadgeCount() {
        return ++badgeCount;
    }
}
