package app.common;

import codec.DecoderHolder;

/** The keys of a push message's data: hidden strings. */
public class EncodedStrings {

    public static final String KEY_NOTIFY_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PUSH_EXTRA = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_OBJECT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PUSH_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PIC_URL = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_TEXT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_B_UID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_INAPP = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_PASSTHROUGH = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_CORNER = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SHOW_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String pushIdKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String sessionKey = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String MESSAGE_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String CONTENT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String TITLE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String DESCRIPTION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String CHECK_MODE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String CHECK_VALUE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String NOTIFY_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String STYLE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String ICON = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String IMAGE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String SOUND = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRAS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    public static final String EXPIRE_TIME = DecoderHolder.decode(new byte[]{}, new byte[]{});
}
