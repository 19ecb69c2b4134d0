/*
 * Static entry points for the layer above. setContext stores one Context shared by every call, and
 * uploadLog logs its parameters before handing them, with that Context, to the LVUploadManager
 * singleton. setContext has to run first, or uploadLog returns code -10 and uploads nothing.
 */
package com.lanvitor.rtc.entity;

import android.content.Context;
import android.util.Pair;

import com.lanvitor.rtc.internal.network.LVUploadManager;
import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 给上层使用的接口
 */
public class LVSDKBridge {
    /**
     * Holds the last value passed to setContext; it is null until then, and null again if null is
     * passed.
     */
    private static Context mContext;
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * 上传日志
     * @param params 上传参数
     * @return Pair<Integer, String> first:errorCode, second:errorMsg
     */
    public static Pair<Integer, String> uploadLog(Map<String, String> params) {
        // XOR-decode the log tag and message
        byte[] tag = {};
        byte[] tagKey = {-92, -123};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        byte[] message = {};
        byte[] messageKey = {97, 44};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        Logging.d(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8) + params);
        if (null == mContext) {
            // The null second element means no error message accompanies the -10 code.
            return new Pair<>(-10, null);
        }
        // The manager's Pair of error code and message is returned unchanged.
        return LVUploadManager.getInstance().startUploadLog(mContext, params);
    }
}
