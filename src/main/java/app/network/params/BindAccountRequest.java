package app.network.params;

import android.text.TextUtils;

import app.bridge2.AppBridge;
import app.bridge.ChatUtils;
import com.lorvavan.common.http.HttpManager;
import app.common.DeviceInfo;
import app.common.PrefsStore;
import app.network3.NetConfig;
import app.util5.AppInfo;
import app.util5.EventCallback;
import app.context.AppGlobals;
import app.log.FileLogger;
import app.net.request.SessionManager;
import app.text.UiHelper;
import util.AppUtils;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountRequest extends SessionManager.ApiRequest {

    public static final String logTag = xorDecode(new byte[]{}, new byte[]{111, 126});
    public String appKey;
    public String userId;
    public String guestId;
    public int mode;
    public boolean requestSent;

    public BindAccountRequest(int mode, String appKey, String userId, String guestId, EventCallback eventCallback) {
        super(true);
        this.mode = mode;
        this.appKey = appKey;
        this.userId = userId;
        this.guestId = guestId;
        callback = eventCallback;
    }

    // XOR-decodes the whole data array in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    // XOR-decodes the first length bytes of data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int index = 0; index < length && index < data.length; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseErrorCode(String response) {
        ChatUtils.appendAndLog(new StringBuilder(),
                xorDecode(new byte[]{}, new byte[]{32, 67}), response,
                logTag);
        int errorCode = 2;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                if (object.optInt(xorDecode(new byte[]{}, new byte[]{8, 55})) == 0) {
                    errorCode = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // on the first failure, send the request once more via the backup host
        if (!requestSent && errorCode != 1) {
            requestSent = true;
            HttpManager.getInstance().send(this);
        }
        return errorCode;
    }

    @Override
    public String buildUrl() {
        if (!requestSent) {
            return NetConfig.getBaseUrl() +
                    xorDecode(new byte[]{}, new byte[]{55, -72});
        } else {
            return NetConfig.getBaseUrl() +
                    xorDecode(new byte[]{}, new byte[]{28, 2});
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params;
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
        String token = "";
        String deviceId = "";
        if (prefs != null) {
            token = ((AppBridge) AppGlobals.settings).getTokenKey();
            deviceId = prefs.getStoredValue();
            if (mode == 2) {
                prefs.putString(PrefsStore.keyCachedState, "");
                prefs.putString(PrefsStore.keyCachedInfo, "");
                prefs.putString(PrefsStore.keyCachedExtra, "");
                prefs.putString(PrefsStore.keyCachedData, "");
            }
        }
        params = DeviceInfo.collectDeviceParams(AppGlobals.application);
        if (!TextUtils.isEmpty(token)) {
            params.put(xorDecode(new byte[]{}, new byte[]{-95, 0}, 5), token);
            ChatUtils.appendAndLog(new StringBuilder(),
                    xorDecode(new byte[]{}, new byte[]{8, 121}, 28), "***",
                    logTag);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(xorDecode(new byte[]{}, new byte[]{-74, 52}, 8), deviceId);
            ChatUtils.appendAndLog(new StringBuilder(),
                    xorDecode(new byte[]{}, new byte[]{18, 4}, 30), "***",
                    logTag);
        }
        if (!TextUtils.isEmpty(appKey)) {
            params.put(xorDecode(new byte[]{}, new byte[]{-35, -52}, 6), appKey);
            UiHelper.logToFile(new StringBuilder()
                            .append(xorDecode(new byte[]{}, new byte[]{-21, -77}, 29)),
                    appKey, logTag);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put(xorDecode(new byte[]{}, new byte[]{91, 6}, 9), userId);
            UiHelper.logToFile(new StringBuilder()
                            .append(xorDecode(new byte[]{}, new byte[]{-72, 17}, 32)),
                    userId, logTag);
        } else if (!TextUtils.isEmpty(guestId)) {
            params.put(xorDecode(new byte[]{}, new byte[]{46, 29}, 12), guestId);
            UiHelper.logToFile(new StringBuilder()
                            .append(xorDecode(new byte[]{}, new byte[]{-78, -110}, 35)),
                    guestId, logTag);
        }
        long packageTime = 0;
        if (prefs != null) {
            packageTime = prefs.getLong(PrefsStore.keyPackageTime, 0L);
        }
        params.put(AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}),
                "" + packageTime / 1000);
        int clearType = 1;
        if (mode == 2) {
            clearType = 2;
        }
        params.put(AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}),
                "" + clearType);
        params.put(AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}),
                AppInfo.getVersionInfo());
        FileLogger.logTagged(logTag, AppUtils.secondaryDecoder.decode(new byte[]{}, new byte[]{}) + params.keySet());
        return params;
    }
}
