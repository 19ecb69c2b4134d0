package app.common;

/** The keys of a push message's data. */
public class EncodedStrings {

    public static final String KEY_NOTIFY_ID = "notify_id";
    public static final String KEY_PUSH_EXTRA = "push_extra";
    public static final String KEY_OBJECT = "object";
    public static final String KEY_PUSH_TYPE = "push_type";
    public static final String KEY_PIC_URL = "pic_url";
    public static final String KEY_TEXT = "text";
    public static final String KEY_B_UID = "b_uid";
    public static final String KEY_INAPP = "inapp";
    public static final String KEY_PASSTHROUGH = "passthrough";
    public static final String KEY_CORNER = "corner";
    public static final String KEY_SHOW_TYPE = "show_type";
    public static final String pushIdKey = "push_id";
    public static final String sessionKey = "session";
    public static final String MESSAGE_ID = "msg_id";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String CHECK_MODE = "check_mode";
    public static final String CHECK_VALUE = "check_value";
    public static final String NOTIFY_TYPE = "notify_type";
    public static final String STYLE = "style";
    public static final String ICON = "icon";
    public static final String IMAGE = "image";
    public static final String SOUND = "sound";
    public static final String EXTRAS = "extras";
    public static final String EXPIRE_TIME = "expire_time";
}
