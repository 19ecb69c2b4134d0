package com.im.imlogic;

/** The IM SDK's constants: login types, chat room data operations, and the chat room "all users" keys. */
public final class LVIMEnumDefine {

    public static final int LVIM_LOGIN_TYPE_AUTO = 1;

    public static final int LVIM_ROOM_DATA_ADD = 1;
    public static final int LVIM_ROOM_DATA_UPDATE = 2;
    public static final int LVIM_ROOM_DATA_QUERY_ALL = 3;

    public static final int LVIM_ROOM_USER_DATA_ADD = 1;
    public static final int LVIM_ROOM_USER_DATA_UPDATE = 2;
    public static final int LVIM_ROOM_USER_DATA_QUERY_ALL = 3;

    /** set from hidden strings when the SDK starts */
    public static String CHAT_ROOM_GAG_ALL;
    public static String CHAT_ROOM_BLACK_ALL;

    private LVIMEnumDefine() {
    }
}
