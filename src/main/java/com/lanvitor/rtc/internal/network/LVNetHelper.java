/*
 * Sends a GET to a fixed address as an LVHttpMsg through LVHttpManager and hands the reply to a
 * ResponseCallback as a parsed JSONObject or an exception. It also keeps a static flag set through
 * setUseTestEnv, which the static initializer sets to false when the class loads.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LVNetHelper {

    public static final String TAG = xorDecode(new byte[]{}, new byte[]{-59, -119});
    private static final String URL_IP_INFO = xorDecode(new byte[]{}, new byte[]{-21, 86});

    /**
     * 当前是否使用测试环境
     */
    private static boolean IS_TEST_ENV;

    static {
        // Static initializers run in text order, so TAG, which setUseTestEnv logs with, is already
        // assigned here.
        setUseTestEnv(false);
    }

    /**
     * 用循环使用的密钥逐字节异或解码，结果按 UTF-8 转为字符串
     */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * A null callback means nothing happens; a null or empty string gives a null response with err
     * passed through, and text that is not a JSON object replaces err with the JSONException while
     * response stays null.
     */
    private static void callResponse(ResponseCallback callback, String json, Exception err) {
        if (callback != null) {
            JSONObject response = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    response = new JSONObject(json);
                } catch (JSONException e) {
                    err = e;
                    e.printStackTrace();
                }
            }
            callback.onResponse(response, err);
        }
    }

    public static void requestIpInfo(ResponseCallback callback) {
        LVHttpMsg msg = new LVHttpMsg(URL_IP_INFO);
        msg.setMethod(LVHttpMsg.Method.GET);
        msg.setListener(new LVHttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onResponse(int responseCode, HashMap<String, String> headers, int errorCode, String errorMessage) {
                // The success path parses the listener's errorMessage argument as the JSON body
                // and reports no error.
                callResponse(callback, errorMessage, null);
            }

            @Override
            public void onError(LVHttpException e) {
                // Transport failures reach the callback with a null response.
                callResponse(callback, null, e);
            }

            @Override
            public void onSocketTimeOut(Exception exception) {

            }
        });
        LVHttpManager.getInstance().send(msg);
    }

    public static void setUseTestEnv(boolean useTestEnv) {
        Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{92, 86}) + useTestEnv);
        IS_TEST_ENV = useTestEnv;
    }

    public interface ResponseCallback {
        void onResponse(JSONObject response, Exception err);
    }

}
