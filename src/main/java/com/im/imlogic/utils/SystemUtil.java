package com.im.imlogic.utils;

import android.content.Context;
import android.provider.Settings;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getAndroidIDstring(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
