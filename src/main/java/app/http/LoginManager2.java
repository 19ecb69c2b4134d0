/*
 * Caches the signed-in user's login response and session tokens, storing each as JSON text in
 * PrefsStore and rebuilding a LoginData or SidInfo from it lazily on first read. Every write uses
 * the same pair of calls, an editor put followed by a PrefsStore put, under the keys the getters
 * read. saveLoginData clears the cached object and reparses it at once. saveSidInit only writes
 * storage, so if sidInit is already set, getSidInit keeps returning it until clearSidInit sets it
 * to null. refreshLoginIfIncomplete reads the cached SidInfo to decide whether DeviceIdentifiers
 * must be refreshed.
 */
package app.http;

import android.app.Application;
import android.text.TextUtils;

import config.AppConfig;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.util5.AppInfo;

import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.sdk.loginsdkjar.DeviceIdentifiers;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager2 {

    /**
     * Shared instance created when the class loads; the cached loginData and sidInit live on it.
     */
    public static LoginManager2 instance = new LoginManager2();

    /**
     * Cached parse of the stored login JSON; null until getLoginData finds a non-empty stored
     * string.
     */
    public LoginData loginData = null;

    /**
     * Cached parse of the stored session JSON; null until getSidInit finds data, and set back to
     * null by clearSidInit.
     */
    public SidInfo sidInit = null;

    public static String getDeviceId() {
        // Turns whatever AppInfo.getId returns for the global application into text through
        // String.valueOf.
        String did = String.valueOf(AppInfo.getId(AppGlobals.application));

        did = did == null ? "" : did;
        return did;
    }

    /**
     * Builds a 32-character device string by left-padding the CommonsSDK device key with '0'; for
     * example, a 20-character key gets 12 zeros in front. A key of 32 or more characters is
     * returned unchanged, and a null or failed key yields 32 zeros. Returns "" only when no
     * Application is set.
     */
    public static String getPaddedDeviceId() {
        Application application = AppGlobals.application;
        String did = null;
        String key = null;
        if (application != null) {
            try {
                // A failure here is only logged; key stays null and the result becomes all
                // padding.
                key = CommonsSDK.getDeviceKey(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int didLen = (key != null) ? key.length() : 0;
            StringBuilder result = new StringBuilder();
            // Runs zero times when the key already has 32 or more characters, so longer keys are
            // not trimmed.
            for (int i = 0; i < 32 - didLen; ++i) {
                result.append('0');
            }
            if (key != null) {
                result.append(key);
            }
            did = result.toString();
        }
        return TextUtils.isEmpty(did) ? "" : did;
    }

    /**
     * Synchronized so that concurrent first reads parse the stored login JSON once; returns null
     * while nothing is stored.
     */
    public synchronized LoginData getLoginData() {
        if (loginData == null) {
            String data = PrefsStore.getInstance(AppGlobals.application).getString("com.cm.show.LOGIN_DATA", "");
            if (!TextUtils.isEmpty(data)) {
                // LoginData catches its own JSON errors, so malformed stored text still yields a
                // non-null object whose fields stay null.
                loginData = new LoginData(data);
            }
        }
        return loginData;
    }

    /**
     * Same lazy load as getLoginData, reading the session key, but without synchronization.
     */
    public SidInfo getSidInit() {
        if (sidInit == null) {
            String data = PrefsStore.getInstance(AppGlobals.application).getString("com.cm.show.LOGIN_SID_INIT", "");
            if (!TextUtils.isEmpty(data)) {
                sidInit = new SidInfo(data);
            }
        }
        return sidInit;
    }

    /**
     * Returns false and does nothing when the cached SidInfo exists with all six fields non-empty.
     * Otherwise it asks DeviceIdentifiers to refresh, passing useCacheFirst through, and returns
     * true.
     */
    public boolean refreshLoginIfIncomplete(boolean useCacheFirst) {
        SidInfo sidInfo = getSidInit();
        if (sidInfo != null && (!TextUtils.isEmpty(sidInfo.expireTime) && !TextUtils.isEmpty(sidInfo.userType) &&
                !TextUtils.isEmpty(sidInfo.sid) && !TextUtils.isEmpty(sidInfo.accountId) &&
                !TextUtils.isEmpty(sidInfo.accessToken) && !TextUtils.isEmpty(sidInfo.refreshToken))) {
            return false;
        }
        try {
            // Exceptions from the refresh are logged and swallowed, so a true result only means a
            // refresh was attempted.
            DeviceIdentifiers.refresh(AppGlobals.application.getApplicationContext(), useCacheFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Overwrites the stored session with an empty string, which getSidInit treats as absent, and
     * drops the cache so the next read returns null.
     */
    public void clearSidInit() {
        JSONObject sidInitObj = new JSONObject();
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
        prefs.editor.putString("com.cm.show.LOGIN_SID_INIT", "");
        prefs.putString("com.cm.show.LOGIN_SID_INIT", "");
        sidInit = null;
    }

    /**
     * Collects six values from DeviceIdentifiers into one JSON object and stores its text under
     * the key getSidInit reads. The key names come from AppConfig.decoder. The cached sidInit is
     * left untouched.
     */
    public void saveSidInit() {
        JSONObject sidInitObj = new JSONObject();
        try {
            sidInitObj.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{78, 16}), DeviceIdentifiers.tokenC);
            sidInitObj.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.encodedTokenC);
            sidInitObj.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.tokenB);
            sidInitObj.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.encodedTokenB);
            sidInitObj.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.tokenA);
            sidInitObj.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), DeviceIdentifiers.encodedTokenA);
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
            String value = sidInitObj.toString();
            // Both the editor and the store receive the value, the same write pair used by every
            // setter in this class.
            prefs.editor.putString("com.cm.show.LOGIN_SID_INIT", value);
            prefs.putString("com.cm.show.LOGIN_SID_INIT", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw response text, then clears and reloads the cache so loginData reflects it at
     * once. An empty string leaves loginData null after the reload.
     */
    public synchronized void saveLoginData(String loginDataResponse) {
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
        prefs.editor.putString("com.cm.show.LOGIN_DATA", loginDataResponse);
        prefs.putString("com.cm.show.LOGIN_DATA", loginDataResponse);
        loginData = null;
        loginData = getLoginData();
    }

    /**
     * Stores url under a preference key chosen by login mode. Modes 101, 102 and 110 share one
     * key, 106 and 109 share another, 104, 107 and 108 each have their own, and any other mode,
     * such as 103 or 105, stores nothing.
     */
    public void saveCaptureUrl(String url, int mode) {
        switch (mode) {
            case 101:
            case 102: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_THIRD_CM_CAPTURE_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_THIRD_CM_CAPTURE_CODE_URL", url);
                break;
            }
            case 104: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_WITH_PHONE_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_WITH_PHONE_CODE_URL", url);
                break;
            }
            case 106: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_REGIST_CM_CAPTURE_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_REGIST_CM_CAPTURE_CODE_URL", url);
                break;
            }
            case 107: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_WITH_IDENTIFYING_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_WITH_IDENTIFYING_CODE_URL", url);
                break;
            }
            case 108: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_LOGIN_CM_CAPTURE_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_LOGIN_CM_CAPTURE_CODE_URL", url);
                break;
            }
            case 109: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_REGIST_CM_CAPTURE_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_REGIST_CM_CAPTURE_CODE_URL", url);
                break;
            }
            case 110: {
                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
                prefs.editor.putString("com.cm.show.LOGIN_THIRD_CM_CAPTURE_CODE_URL", url);
                prefs.putString("com.cm.show.LOGIN_THIRD_CM_CAPTURE_CODE_URL", url);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Login fields parsed from stored JSON. As a non-static inner class it can only be created
     * through a LoginManager2 instance.
     */
    public class LoginData {

        public String token;
        public String userId;
        public String nickname;

        /**
         * optString gives an empty string for a missing key; only text that cannot be parsed as
         * JSON leaves the fields null.
         */
        public LoginData(String data) {
            try {
                JSONObject loginDataObj = new JSONObject(data);
                userId = loginDataObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{-86, 6}));
                nickname = loginDataObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                token = loginDataObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                String.valueOf(System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Session fields parsed from stored JSON; refreshLoginIfIncomplete checks all six for
     * emptiness.
     */
    public class SidInfo {

        public String sid;
        public String accountId;

        public String accessToken;
        public String refreshToken;
        public String expireTime;
        public String userType;

        /**
         * Missing keys become empty strings through optString, which makes
         * refreshLoginIfIncomplete trigger a refresh; a parse failure leaves every field null.
         */
        public SidInfo(String data) {
            try {
                JSONObject sidInitObj = new JSONObject(data);
                sid = sidInitObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{-58, -13}));
                accountId = sidInitObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                accessToken = sidInitObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                refreshToken = sidInitObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                expireTime = sidInitObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                userType = sidInitObj.optString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
