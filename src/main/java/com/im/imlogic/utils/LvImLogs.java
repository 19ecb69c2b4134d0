package com.im.imlogic.utils;

import android.util.Log;

public final class LvImLogs {

    public static final int CM_LogTypes_Nomarl = 0;
    public static final int CM_LogTypes_Connect = 1;
    public static final int CM_LogTypes_SendAck = 2;

    public static boolean willLog = true;

    private LvImLogs() {
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag == null ? "LvIm" : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        if (willLog) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, String msg) {
        if (willLog) {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }
}
