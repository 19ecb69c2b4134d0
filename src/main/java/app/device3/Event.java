package app.device3;

import codec.DecoderHolder;

/**
 * The upload's signature hosts, how often each is tried, and the kinds of the upload's stat reports.
 */
public class Event {
    public static final String HOST_PRIMARY = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String HOST_BACKUP = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final int MAX_RETRY_COUNT = 2;
    public static final int STAT_TYPE_TOKEN = 1;
    public static final int STAT_TYPE_UPLOAD = 2;
    public static final int STAT_TYPE_SIGN = 3;
    public static final int STAT_TYPE_DONE = 4;
}
