package track;

import codec.DecoderHolder;

/** The keys of a push event's tracking payload. */
public class PushKeys {
    public static final String actionKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String requestTypeKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String resultKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
}
