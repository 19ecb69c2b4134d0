/*
 * Sends a report made of a kind, label, endpoint, token and payload, together with device and
 * stored values, and retries once after a failed reply. buildUrl and getExtraParams describe the
 * request, and parseErrorCode maps the reply to 1 for success or 2 for failure. The submitted flag
 * is the only state the methods share. It starts false, so the first send uses the first path. A
 * failed reply sets it and sends this same object again, which then targets the second path.
 */
package app.network.params;

import android.text.TextUtils;

import app.bridge.ChatUtils;
import codec.StringDecoder;
import app.common.DeviceInfo;
import app.common.PrefsStore;
import app.network3.NetConfig;
import app.context.AppGlobals;
import app.util5.AppInfo;
import app.util5.EventCallback;
import app.bridge2.AppBridge;
import app.log.FileLogger;
import app.net.request.SessionManager;
import app.text.UiHelper;
import util.AppUtils;
import com.lorvavan.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends SessionManager.ApiRequest {
    public String label;
    public String token;
    public String payload;
    public String endpoint;
    public int kind;
    /**
     * Tag used by every log call in this class.
     */
    public static final String sourceTag = xor(new byte[]{}, new byte[]{-75, -22});
    public boolean submitted;

    public ReportRequest(int kind,
                         String label,
                         String endpoint,
                         String token,
                         String payload,
                         EventCallback callback) {
        super(true);
        this.kind = kind;
        this.label = label;
        this.endpoint = endpoint;
        this.token = token;
        this.payload = payload;
        // about one request in ten gets the flag
        if (new Random().nextInt(10) == 1) {
            reportEnabled = true;
        }
        this.callback = callback;
    }

    @Override
    public int parseErrorCode(String response) {
        // Starts at 2, so an empty reply or one that fails to parse counts as a failure.
        int result = 2;
        ChatUtils.appendAndLog(new StringBuilder(),
                xor(new byte[]{}, new byte[]{-45, 112}),
                response,
                sourceTag
        );
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                int code = json.optInt(xor(new byte[]{}, new byte[]{58, 115}));
                // optInt gives 0 when the field is missing, so a JSON object without that field
                // also maps to success.
                result = code == 0 ? 1 : 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // on failure, send once more to the backup address
        if (!submitted && result != 1) {
            // Set before the resend so that buildUrl picks the second path for it.
            submitted = true;
            HttpManager.getInstance().send(ReportRequest.this);
        }

        return result;
    }

    @Override
    public String buildUrl() {
        if (!submitted) {
            return NetConfig.getBaseUrl() + xor(new byte[]{}, new byte[]{-62, 124});
        } else {
            return NetConfig.getBaseUrl() + xor(new byte[]{}, new byte[]{-54, -78});
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Returning null leaves every value to getExtraParams.
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = DeviceInfo.collectDeviceParams(AppGlobals.application);
        // Throws ClassCastException if the global settings object is not an AppBridge.
        String tokenKey = ((AppBridge) AppGlobals.settings).getTokenKey();
        PrefsStore sp = PrefsStore.getInstance(AppGlobals.application);
        // Stays empty when no PrefsStore instance exists, which skips that entry below.
        String storedValue = "";
        if (sp != null) {
            storedValue = sp.getStoredValue();
        }
        // Each optional value is added and logged only when non-empty, so null or empty inputs
        // leave no key in the map.
        if (!TextUtils.isEmpty(tokenKey)) {
            extraParams.put(xor(new byte[]{}, new byte[]{-84, -2}), tokenKey);
            ChatUtils.appendAndLog(new StringBuilder(),
                    xor(new byte[]{}, new byte[]{80, 88}),
                    tokenKey,
                    sourceTag
            );
        }
        if (!TextUtils.isEmpty(storedValue)) {
            extraParams.put(xor(new byte[]{}, new byte[]{-36, -9}), storedValue);
            ChatUtils.appendAndLog(new StringBuilder(),
                    xor(new byte[]{}, new byte[]{5, 83}),
                    storedValue,
                    sourceTag
            );
        }
        if (!TextUtils.isEmpty(endpoint)) {
            extraParams.put(xor(new byte[]{}, new byte[]{105, -9}), endpoint);
            UiHelper.logToFile(new StringBuilder().append(xor(new byte[]{}, new byte[]{8, -30})), endpoint, sourceTag);
        }
        if (!TextUtils.isEmpty(label)) {
            extraParams.put(xor(new byte[]{}, new byte[]{39, -65}), label);
            UiHelper.logToFile(new StringBuilder().append(xor(new byte[]{}, new byte[]{-73, 100})), label, sourceTag);
        }

        StringDecoder decoder = AppUtils.secondaryDecoder;
        // These four entries are put every time, even when token or payload is null; kind goes in
        // as decimal text, so 3 becomes "3".
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), "" + kind);
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), payload);
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), AppInfo.getVersionInfo());
        // The log holds the whole map, including any token and stored values added above.
        FileLogger.logTagged(sourceTag, decoder.decode(new byte[]{}, new byte[]{}) + extraParams.toString());
        return extraParams;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        // Same repeating-key loop as above; the data array is changed in place.
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
