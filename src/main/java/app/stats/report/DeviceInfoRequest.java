/*
 * A SessionManager.ApiRequest that reports device, network, user and install details to a path
 * under NetConfig's base URL. getExtraParams builds a flat map of strings, and one entry holds a
 * serialized JSONObject with further device fields and the session id. parseErrorCode reduces the
 * server reply to 1 for success or 2 for failure. Field names and the URL path are decoded at call
 * time from byte arrays.
 */
package app.stats.report;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.content.NetworkUtils;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.net.request.SessionManager;
import app.net.request.SessionManager.ApiRequest.NoopCallback;
import app.network3.NetConfig;
import app.report2.AppMetaData;
import app.text.UiHelper;
import app.util5.EventCallback;

import checks.Assert;

import codec.StringDecoder;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.CommonsSDK;

import env.Flags;


import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;

import codec.DecoderHolder;

public class DeviceInfoRequest extends SessionManager.ApiRequest {

    public String appKey;
    public String sessionId;

    public DeviceInfoRequest(String appKey, String sessionId, EventCallback callback) {
        super(true);
        statsEnabled = true;
        callback = new NoopCallback(this);
        this.appKey = appKey;
        this.sessionId = sessionId;
    }

    @Override
    public String getUrl() {
        // The path is appended directly to the base URL, so any separator has to come from one of
        // the two parts.
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-18, -100});
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        // The whole body is wrapped so that any throwable, including the checked JSONException
        // from JSONObject.put, is rethrown unchanged through sneakyThrow instead of being
        // declared.
        try {
            Map<String, String> params = new HashMap<>();
            StringDecoder decoder = DecoderHolder.decoder;
            params.put(decoder.decode(new byte[]{}, new byte[]{}), appKey);
            // networkType stays 5 only when the network name equals the first decoded name. The
            // next three names give 2, 3 and 4.
            int networkType = 5;
            params.put(decoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            params.put(decoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
            params.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            String timeKey = decoder.decode(new byte[]{}, new byte[]{});
            long currentTimeMillis = System.currentTimeMillis();
            String androidId = "";
            // The timestamp is sent as a decimal string of epoch milliseconds.
            params.put(timeKey, "" + currentTimeMillis);
            params.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            String networkKey = decoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder();
            Application application = AppGlobals.application;
            String networkName = UiHelper.currentNetworkType();
            if (!TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), networkName)) {
                if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), networkName)) {
                    networkType = 2;
                } else if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), networkName)) {
                    networkType = 3;
                } else if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), networkName)) {
                    networkType = 4;
                } else {
                    if ((Flags.isEnabled() || Flags.isAvailable()) && !Flags.isEnabled()) {
                        int value = Flags.value;
                    }
                    // Any other name, including a null network name, maps to 1.
                    networkType = 1;
                }
            }
            UiHelper.putIntoMap(builder, networkType, "", params, networkKey);
            params.put(decoder.decode(new byte[]{}, new byte[]{}),
                    UserSession.Companion.getInstance().userId);
            String userTypeKey = decoder.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), UserSession.Companion.getInstance().userType, "",
                    params, userTypeKey);
            String cmsExtraKey = decoder.decode(new byte[]{}, new byte[]{});
            String session = sessionId;
            Assert.checkArgument(session, xorDecode(new byte[]{}, new byte[]{-69, -107}, 3));

            JSONObject cmsExtra = new JSONObject();
            String androidIdKey = xorDecode(new byte[]{}, new byte[]{82, -78}, 3);
            Context context = AppGlobals.application.getApplicationContext();
            // The read fails silently, so if it throws, androidId keeps the empty string it was
            // given earlier.
            try {
                androidId = Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }

            cmsExtra.put(androidIdKey, androidId);
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), HertzCommonFlavor.impl.getFlavorType());
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), AppMetaData.getChannel());
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.VERSION.SDK_INT));
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), NetworkUtils.getOperatorCode(
                    AppGlobals.application.getApplicationContext()));
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), Build.FINGERPRINT);
            // The first-install time is read from PrefsStore and is 0 when it was never stored.
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}),
                    PrefsStore.getInstance(AppGlobals.application.getApplicationContext())
                    .getLong("cm_first_install_time", 0L));
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), CommonsSDK.getSdkData());
            cmsExtra.put(decoder.decode(new byte[]{}, new byte[]{}), session);
            String cmsExtraString = cmsExtra.toString();
            Assert.checkState(cmsExtraString, decoder.decode(new byte[]{}, new byte[]{}));
            // The nested JSON is sent as one string value inside the flat parameter map.
            params.put(cmsExtraKey, cmsExtraString);
            params.put(decoder.decode(new byte[]{}, new byte[]{}),
                    AppGlobals.getContext().getResources().getConfiguration().locale.getCountry());
            return params;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int parseErrorCode(String result) {
        // A null or empty response counts as failure (2) without any parsing.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject resultJsonObject = new JSONObject(result);
            // optInt gives 0 when the code field is missing, so only an explicit 200 gives
            // success. Malformed JSON is logged and also gives 2.
            if (resultJsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-26, -45})) == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes the whole array by passing its full length.
        return xorDecode(data, key, data.length);
    }

    // XORs the first length bytes of data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // Only the first length bytes are XORed, but the whole array becomes the string. For
        // example, with 4 bytes and a length of 2, the last two bytes come through unchanged.
        int keyIndex = 0;
        for (int i = 0; i < length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased at run time, so the original throwable goes up as
        // it is. The RuntimeException return type only lets callers write throw sneakyThrow(...);
        // the method never returns normally.
        throw (T) thrown;
    }
}
