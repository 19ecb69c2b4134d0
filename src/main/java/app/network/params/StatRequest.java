/*
 * Builds a statistics request that reports device, locale, app and token details to a server
 * endpoint. The HTTP layer calls getUrl for the address and getExtraParams for the key/value
 * payload, which combines system properties, package metadata, a secure setting, locale, time zone
 * and saved preference values. The type, source and scene fields set in the constructor shape that
 * payload. When a response comes back, parseErrorCode checks a status field in the JSON body and,
 * on anything but success, sends the same instance once more, using the retried flag so the resend
 * happens only once.
 */
package app.network.params;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;
import app.bridge2.AppBridge;
import app.chat.dispatch.CountryCodeUtil;
import app.chat.dispatch.LocaleProvider;
import app.common.DeviceInfo;
import app.common.PrefsStore;
import app.network3.NetConfig;
import app.context.AppGlobals;
import app.log.FileLogger;
import app.net.request.SessionManager;
import app.text.CommonHelper;
import app.text.UiHelper;
import util.AppUtils;
import app.util5.AppInfo;
import app.util5.EventCallback;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.flavor.HertzCommonFlavor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StatRequest extends SessionManager.ApiRequest {
    /**
     * Assigned once in the static block and passed as the tag to every log call in this class.
     */
    public static final String logTag;
    /**
     * Starts false and is set by parseErrorCode before the resend, so later responses on this
     * instance do not trigger another send.
     */
    public boolean retried;

    /**
     * Sent as text among the extra params.
     */
    public int type;

    /**
     * Added to the payload unchanged, so a null value is stored in the map as null.
     */
    public String source;

    /**
     * Value 5 adds the saved time and the stored preference value to the payload.
     */
    public int scene;

    static {
        // XORs each byte with the key, cycling through the key positions, and then reads the
        // result as UTF-8.
        byte[] data = {};
        byte[] key = { 14, 74 };
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            j = j >= keyLength ? 0 : j;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(data, charset);
    }

    /**
     * requestCode and requestName are accepted but not stored; only type, source, scene and the
     * inherited callback are kept for later calls.
     */
    public StatRequest(int requestCode, String requestName, int type, String source, int scene, EventCallback callback) {
        super(true);
        this.type = type;
        this.source = source;
        this.scene = scene;
        this.callback = callback;
    }

    @Override // SessionManager.ApiRequest
    public int parseErrorCode(String message) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        // 2 is the failure result; it changes to 1 only when the body is parsed and its status
        // field reads 0.
        int result = 2;
        byte[] key = { -117, -31 };
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            j = j >= keyLength ? 0 : j;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Logs the raw response body under the class tag before any parsing.
        ChatUtils.appendAndLog(builder, new String(data, charset), message, tag);
        try {
            // An empty or null body skips parsing and keeps the result at 2.
            if (!TextUtils.isEmpty(message)) {
                JSONObject jsonObject = new JSONObject(message);
                byte[] codeData = {};
                byte[] codeKey = { 113, -81 };
                int codeDataLength = codeData.length;
                int codeKeyLength = codeKey.length;
                int k = 0;
                int m = 0;
                while (k < codeDataLength) {
                    m = m >= codeKeyLength ? 0 : m;
                    codeData[k] = (byte) (codeData[k] ^ codeKey[m]);
                    k++;
                    m++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                // optInt returns 0 when the field is missing, so a JSON object without that field
                // also counts as success.
                if (jsonObject.optInt(new String(codeData, charset2)) == 0) {
                    result = 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; the result stays 2, which leads to the single resend
            // below.
            e.printStackTrace();
        }
        // On failure, send the request once more; getUrl then switches to the fallback base URL.
        if (!retried && result != 1) {
            // The flag is set before send, so if the resent instance is parsed again through this
            // method it takes the no-resend path.
            retried = true;
            HttpManager.getInstance().send(this);
        }
        return result;
    }

    @Override // SessionManager.ApiRequest
    public String getUrl() {
        // The path is rebuilt from bytes on every call and appended to whatever
        // NetConfig.getBaseUrl returns at that moment.
        byte[] data = {};
        byte[] key = { -12, 127 };
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            j = j >= keyLength ? 0 : j;
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String path = new String(data, charset);
        if (!retried) {
            return NetConfig.getBaseUrl() + path;
        }
        return NetConfig.getBaseUrl() + path;
    }

    @Override // SessionManager.ApiRequest
    public Map<String, String> getExtraParams() {
        Map<String, String> map;
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
        Context context = AppGlobals.application;
        int deviceInfoFlag = DeviceInfo.NONE;
        // Key index shared with the token entry below.
        int tokenKeyIndex = 0;
        // Without an application context the map stays null and none of the device fields are
        // gathered.
        if (context == null) {
            map = null;
        } else {
            map = new HashMap<>();
            // The app name goes in unconditionally, unlike the device fields below, which are
            // added only when non-empty.
            map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), HertzCommonFlavor.getAppName());

            String countryLanguage = DeviceInfo.getCountryLanguage(context);
            if (!TextUtils.isEmpty(countryLanguage)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), countryLanguage.replace(" ", ""));
            }

            String language = DeviceInfo.getLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), language);
            }

            String mcc = DeviceInfo.getMcc(context);
            if (!TextUtils.isEmpty(mcc)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), mcc);
            }

            String mnc = DeviceInfo.getMnc(context);
            if (!TextUtils.isEmpty(mnc)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), mnc);
            }

            String appVersionCode = DeviceInfo.getAppVersionCode(context);
            if (!TextUtils.isEmpty(appVersionCode)) {
                // Spaces are stripped from values such as version and model, so "Pixel 7" is sent
                // as "Pixel7".
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), appVersionCode.replace(" ", ""));
            }

            String release = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(release)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), release.replace(" ", ""));
            }

            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), manufacturer.replace(" ", ""));
            }

            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), model.replace(" ", ""));
            }
            String metaData;
            try {
                // 128 is PackageManager.GET_META_DATA, which asks the system to fill the metaData
                // bundle that is read here.
                Bundle bundle = context.getPackageManager().getApplicationInfo(AppInfo.getPackageName(), 128).metaData;
                byte[] data = {};
                byte[] key = { 37, -106 };
                int i = 0;
                int j = 0;
                while (i < data.length) {
                    j = j >= 2 ? 0 : j;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                // A null bundle or a missing package throws, and the catch below then leaves
                // metaData null, so this entry is skipped.
                Object metaValue = bundle.get(new String(data, StandardCharsets.UTF_8));
                if (metaValue != null) {
                    metaData = metaValue.toString();
                } else {
                    metaData = null;
                }
            } catch (Exception ex) {
                metaData = null;
            }
            if (!TextUtils.isEmpty(metaData)) {
                byte[] data = {};
                byte[] key = { 91, 59 };
                int i = 0;
                int j = 0;
                while (i < data.length) {
                    j = j >= 2 ? 0 : j;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                map.put(new String(data, StandardCharsets.UTF_8), metaData.replace(" ", ""));
            }
            // -1 marks "not read"; it stays -1 only if the lookup throws, so the entry is sent
            // only after a successful read.
            long value = -1;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                byte[] data = {};
                byte[] key = { -87, 3 };
                int i = 0;
                int j = 0;
                while (i < data.length) {
                    j = j >= 2 ? 0 : j;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                // getInt returns the default 0 when the setting is absent, so the value sent is 1
                // only for a positive setting and otherwise 0.
                value = Settings.Secure.getInt(contentResolver, new String(data, StandardCharsets.UTF_8), 0) > 0 ? 1 : 0;
            } catch (Exception ex) { }
            if (value >= 0) {
                byte[] data = {};
                byte[] key = { 46, 90 };
                int i = 0;
                int j = 0;
                while (i < data.length) {
                    j = j >= 2 ? 0 : j;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                map.put(new String(data, StandardCharsets.UTF_8), Long.toString(value));
            }

            String countryName = LocaleProvider.getLocale().getCountry();
            String language2 = LocaleProvider.getLocale().getLanguage();
            // Both parts must be non-empty; for country "US" and language "en" the value becomes
            // "US", then the separator, then "en".
            if (!TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(language2)) {
                StringBuilder builder = UiHelper.newBuilderFrom(countryName);
                byte[] separatorData = { -21 };
                byte[] separatorKey = { -76, 45 };
                int i = 0;
                int j = 0;
                while (i < 1) {
                    j = j >= 2 ? 0 : j;
                    separatorData[i] = (byte) (separatorData[i] ^ separatorKey[j]);
                    i++;
                    j++;
                }
                // countryName is reassigned to the combined string, and the check further down
                // tests that combined value.
                countryName = CommonHelper.appendTwoStrings(builder, new String(separatorData, StandardCharsets.UTF_8), language2);
                byte[] nameData = { -52, 64 };
                byte[] nameKey = { -81, 44 };
                int k = 0;
                int m = 0;
                while (k < 2) {
                    m = m >= 2 ? 0 : m;
                    nameData[k] = (byte) (nameData[k] ^ nameKey[m]);
                    k++;
                    m++;
                }
                map.put(new String(nameData, StandardCharsets.UTF_8), countryName);
            }

            // This runs when the locale country is empty, whatever the language is. A non-empty
            // country with an empty language adds neither entry.
            if (TextUtils.isEmpty(countryName)) {
                String fallbackCountryLanguage = DeviceInfo.getCountryLanguage(context);
                byte[] data = { -71, -49 };
                byte[] key = { -38, -93 };
                int i = 0;
                int j = 0;
                while (i < 2) {
                    j = j >= 2 ? 0 : j;
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                map.put(new String(data, StandardCharsets.UTF_8), fallbackCountryLanguage);
            }

            // The app id and the default time zone id, such as "Europe/Paris", are always added.
            map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), AppInfo.getId(context));

            map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), TimeZone.getDefault().getID());

            String countryCode = CountryCodeUtil.getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), countryCode);
            }

            // A constant "1" is sent with every request.
            map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), Integer.toString(1));
        }
        String token;
        String savedToken;
        long savedTime;
        String storedValue;
        // With no preferences store, every token and time value is null or 0, so the token entries
        // are skipped and scene 5 sends "0" as the time.
        if (prefsStore != null) {
            token = ((AppBridge) AppGlobals.settings).getTokenKey();
            savedToken = prefsStore.getString(PrefsStore.keyF, "");
            savedTime = prefsStore.getLong(PrefsStore.keyG, 0L);
            storedValue = prefsStore.getStoredValue();
            prefsStore.getLong(PrefsStore.keyC, 0L);
        } else {
            savedTime = 0L;
            storedValue = null;
            savedToken = null;
            token = null;
        }
        // Only a non-empty token is added, and the log masks the value as "***".
        if (!TextUtils.isEmpty(token)) {
            byte[] data = {};
            byte[] key = { 70, 39 };
            int i = 0;
            while (i < data.length) {
                tokenKeyIndex = tokenKeyIndex >= 2 ? 0 : tokenKeyIndex;
                data[i] = (byte) (data[i] ^ key[tokenKeyIndex]);
                i++;
                tokenKeyIndex++;
            }
            map.put(new String(data, StandardCharsets.UTF_8), token);
            String tag = logTag;
            StringBuilder builder = new StringBuilder();
            byte[] messageData = {};
            byte[] messageKey = { 36, -20 };
            int j = 0;
            int k = 0;
            while (k < messageData.length) {
                j = j >= 2 ? 0 : j;
                messageData[k] = (byte) (messageData[k] ^ messageKey[j]);
                k++;
                j++;
            }
            ChatUtils.appendAndLog(builder, new String(messageData, StandardCharsets.UTF_8), "***", tag);
        }
        // The saved token is added only when it differs from the current token. For example, a
        // current token of null and a saved "abc" sends "abc", while equal values send nothing
        // extra.
        if (!TextUtils.isEmpty(savedToken) && !savedToken.equals(token)) {
            byte[] data = {};
            byte[] key = { -21, -84 };
            int i = 0;
            int j = 0;
            while (i < data.length) {
                j = j >= 2 ? 0 : j;
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            map.put(new String(data, StandardCharsets.UTF_8), savedToken);
            String tag = logTag;
            StringBuilder builder = new StringBuilder();
            byte[] messageData = {};
            byte[] messageKey = { 16, -4 };
            int k = 0;
            int m = 0;
            while (k < messageData.length) {
                m = m >= 2 ? 0 : m;
                messageData[k] = (byte) (messageData[k] ^ messageKey[m]);
                k++;
                m++;
            }
            ChatUtils.appendAndLog(builder, new String(messageData, StandardCharsets.UTF_8), "***", tag);
        }

        if (scene == 5) {
            // The stored time is in milliseconds and integer division turns it into seconds, so
            // 1699999 becomes "1699".
            map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), savedTime / 1000 + "");
            if (!TextUtils.isEmpty(storedValue)) {
                // Added only when non-empty; the log line writes "***" in place of the value.
                map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), storedValue);
                String tag = logTag;
                StringBuilder builder = new StringBuilder();
                FileLogger.logTagged(tag, ViewUtils.appendDecoded(AppUtils.secondaryDecoder, new byte[] {}, new byte[] {}, builder, "***"));
            }
        }

        // These three entries are added after all the others, so HashMap.put makes their values
        // replace any earlier entry with the same key.
        map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), type + "");

        map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), source);

        map.put(AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}), AppInfo.getPackageName());

        // Only the key set is logged, never the values.
        FileLogger.logTagged(logTag, AppUtils.secondaryDecoder.decode(new byte[] {}, new byte[] {}) + map.keySet());
        return map;
    }

    @Override // SessionManager.ApiRequest
    public Map<String, String> getParams() {
        // Returns null; the whole payload comes from getExtraParams.
        return null;
    }
}
