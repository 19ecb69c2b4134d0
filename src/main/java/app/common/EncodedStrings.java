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
}
