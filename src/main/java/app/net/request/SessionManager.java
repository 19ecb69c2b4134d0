/*
 * Builds, signs and checks the app's HTTP requests, and keeps the session token and
 * visitorTempPwd. ApiRequest subclasses supply a url and parameters; buildRequest merges them with
 * the singleton's common device and session parameters, adds a marker and an MD5 signature, and
 * fills url, method, headers and body for a POST or a GET. Responses are judged by a result code
 * read from their JSON, with toasts posted to the main thread for some codes. checkStatusCode logs
 * every non-200 status and, for four codes, starts MainActivity or submits a report. The single
 * instance is created at the end of the static block, and MsgManager reads the endpoint and token
 * out of a saved login answer.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.StatHttpMsg;
import com.lorvavan.network.NetworkLiveData;

import app.chat.dispatch.AppFlags;
import app.chat.dispatch.CountryCodeUtil;
import app.network.NetworkEvent;

import codec.DecoderHolder;
import codec.StringDecoder;
import codec.DecoderHolder;

import app.live.config.Md5Utils;
import app.live.config.ToastUtils;

import textutil.BuilderUtils;
import app.bridge.ChatUtils;
import app.text.UiHelper;
import app.log.FileLogger;

import app.ui7.MainActivity;

import app.resource.ResourceHelper;
import app.prefs.SecurePrefs;
import app.context.AppGlobals;

import app.bridge2.AppBridge;
import app.util5.EventCallback;
import app.util5.JsonEventCallback;

import app.exec.MainThread2;
import app.crash.PrefsStore;
import app.util3.SessionTracker;
import app.report5.ReportSubmitter;

import app.network3.NetConfig;
import app.network3.SignedParams;
import app.net3.RequestSigner;
import util.AppUtils;
import app.session4.RoomBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Holds the process-wide token and visitorTempPwd and the common parameters that every ApiRequest
 * adds to its headers.
 */
public class SessionManager {
    public static final String logTag;
    /**
     * These names are decoded once in the static block; buildCommonParams uses them as parameter
     * names, and tokenStorageKey is the SecurePrefs key under which the token is stored.
     */
    public static final String userIdKey;
    public static final String tokenKey;
    public static final String deviceIdKey;
    public static final String timestampKey;
    public static final String deviceModelKey;
    public static final String blankKey;
    public static final String appsFlyerIdKey;
    public static final String tokenStorageKey;
    public static final String flavorName;
    public static final String flavorChannel;
    /**
     * Assigned last in the static block, so it is set as soon as the class is initialised.
     */
    public static SessionManager instance;
    /**
     * When null, buildRequest sends no delegate parameters, buildCommonParams sends an empty
     * AppsFlyer id, and checkStatusCode skips its handling of codes 201, 402, 410 and 444.
     */
    public app.common.utils.AppUtils delegate;
    /**
     * Loaded lazily from PrefsStore by getVisitorTempPwd while empty.
     */
    public String visitorTempPwd = "";
    /**
     * Read from SecurePrefs in the constructor and read again by getToken while it is still empty.
     */
    public String token;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        userIdKey = decoder.decode(new byte[]{}, new byte[]{});
        tokenKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        deviceIdKey = decoder.decode(new byte[]{}, new byte[]{});
        timestampKey = decoder.decode(new byte[]{}, new byte[]{});
        deviceModelKey = decoder.decode(new byte[]{}, new byte[]{});
        blankKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        appsFlyerIdKey = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        tokenStorageKey = decoder.decode(new byte[]{}, new byte[]{});
        flavorName = HertzCommonFlavor.impl.getFlavorName();
        flavorChannel = HertzCommonFlavor.impl.getChannelCode();
        // Created after every key is decoded, because the constructor reads tokenStorageKey.
        instance = new SessionManager();
    }

    public SessionManager() {
        token = SecurePrefs.getInstance().getString(tokenStorageKey, "");
        // With no saved token and a customized session, a status-410 check is posted to the main
        // thread. delegate and AppFlags.initialized are therefore read when the task runs, not
        // while the object is being constructed.
        if (TextUtils.isEmpty(token) && app.session4.SessionManager.instance.isCustomized()) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    xorDecode(new byte[]{}, new byte[]{16, 76});
                    xorDecode(new byte[]{}, new byte[]{43, -48});
                    // Goes down the 410 path: if delegate is set, the flags are initialized and
                    // the session is customized, it stores an empty logout notice and starts
                    // MainActivity with mode 14.
                    checkStatusCode("", 410, "");
                }
            });
        }
    }

    /**
     * Never null once the class is initialised, since the static block creates the instance
     * eagerly.
     */
    public static SessionManager getInstance() {
        return instance;
    }

    /** XORs the data in place with the repeating key and reads it as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // The key repeats over the data. For example, data {0x41, 0x42, 0x43} with key {1, 2}
        // becomes {0x40, 0x40, 0x42}, which reads as "@@B". An empty key with non-empty data
        // throws ArrayIndexOutOfBoundsException, because key[0] is read after the index resets to
        // 0.
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Base for the app's requests. The constructor wires its response and statistics listeners;
     * subclasses give getUrl, getParams and getExtraParams, and buildRequest turns these into url,
     * method, headers and textBody.
     */
    public abstract static class ApiRequest extends StatHttpMsg {
        public Object payload;
        public NetworkLiveData<NetworkEvent> liveData;
        public boolean signed;
        /**
         * The default does nothing, so callers can invoke callback without a null check.
         */
        public EventCallback callback = new EventCallback() {
            @Override
            public void onEvent(int what, Object obj) {
            }
        };
        /**
         * Chooses the POST branch of buildRequest; when false, a GET is built with the parameters
         * in the url.
         */
        public boolean usePost = true;
        /**
         * Adds the MD5 sign parameter on POST, or calls SignedParams.sign on GET.
         */
        public boolean addHashSign = true;
        /**
         * Adds a marker parameter on POST and a header built from the final parameters on both
         * methods.
         */
        public boolean addMarker = true;
        public boolean shouldLog = true;
        /**
         * Reported with the sampled timing in buildRequest; when true, isSlow is reported as well.
         */
        public boolean fromCache = false;
        public int retryCount = 0;
        public boolean autoRetry = true;
        /**
         * Set by onRequestStart; 0 means the request has not started yet, and buildRequest then
         * skips the timing report.
         */
        public long lastRequestTime = 0L;
        public boolean isSlow = false;
        // Request options that subclasses set for the server protocol.
        public boolean useCache = false;
        public boolean isEncrypt = false;
        public boolean requireToken = false;
        public boolean jsonMethod = false;
        public boolean isDirect = false;
        public boolean shouldCheckSession = false;
        public boolean authRequired = false;
        public boolean isLoginRequest = false;
        /**
         * Handed out by the static getUserInfo.
         */
        public NetworkEvent userInfo = new NetworkEvent();

        /**
         * Inside ApiRequest this name hides the top-level NoopCallback, so setCallback and
         * DefaultRequest build this subclass.
         */
        public static class NoopCallback extends app.net.request.NoopCallback {
            public NoopCallback(ApiRequest request) {
                super(request);
            }
        }

        /**
         * enabled goes to StatHttpMsg. ResponseCallback is given this request as the delegate
         * listener, and the statistics listener becomes the active listener.
         */
        public ApiRequest(boolean enabled) {
            super(enabled);
            delegateListener = new ResponseCallback(this);
            listener = statListener;
        }

        /**
         * Posts to the main thread. The message is a decoded pattern formatted with Locale.US from
         * the resource string and the numeric code, so the digits are always ASCII.
         */
        private static void showToast(final int stringRes, final int errorCode) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    Context context = AppGlobals.getContext();
                    ToastUtils.showToastText(context, String.format(Locale.US, xorDecode(new byte[]{}, new byte[]{-67, 91}),
                            ResourceHelper.getInstance().getString(stringRes), Integer.valueOf(errorCode)), 1);
                }
            });
        }

        /**
         * Returns false only when readCode gives 4100, and true otherwise, including when reading
         * fails. For 4100 the toast is skipped only when the session is valid, the url is
         * non-empty and it contains either of two decoded markers.
         */
        public static boolean handleError(ApiRequest request, JSONObject jsonObject, String url) {
            boolean result = true;
            try {
                int resultCode = request.readCode(jsonObject);
                if (resultCode == 4100) {
                    if (app.session4.SessionManager.instance.isValid() && !TextUtils.isEmpty(url)) {
                        if (!url.contains(xorDecode(new byte[]{}, new byte[]{27, -99}))
                                && !url.contains(xorDecode(new byte[]{}, new byte[]{-105, 31}))) {
                            showToast(com.lorvavan.live.R.string.pm, resultCode);
                        }
                    } else {
                        showToast(com.lorvavan.live.R.string.pm, resultCode);
                    }
                    result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public static boolean isRequesting(ApiRequest request) {
            return request.debugEnabled;
        }

        /**
         * Forwards to the request's reportRequest with the outcome, the exception, the description
         * and the status code.
         */
        public static void notifyResult(ApiRequest request, boolean result, Exception e, String desc, int statusCode) {
            request.reportRequest(result, e, desc, statusCode);
        }

        /** Reports a request that was answered but failed, with the answer's text. */
        public static void reportFailure(ApiRequest request, String response) {
            request.reportRequest(false, null, response, 0);
        }

        /**
         * Returns false for 50800, 50801 and 50802, each with its own string shown when toast is
         * true. Any other code, including the default of 200 for missing JSON, returns true.
         */
        public static boolean checkBusinessError(JSONObject jsonObject, boolean toast) {
            try {
                int resultCode = readResultCode(jsonObject);
                if (resultCode == 50800) {
                    if (toast) {
                        showToast(com.lorvavan.live.R.string.bbc, resultCode);
                    }
                    return false;
                }
                else if (resultCode == 50801) {
                    if (toast) {
                        showToast(com.lorvavan.live.R.string.bbe, resultCode);
                    }
                    return false;
                }
                else if (resultCode == 50802) {
                    if (toast) {
                        showToast(com.lorvavan.live.R.string.bbd, resultCode);
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Reads the top-level code, defaulting to 200, and looks into the nested object only when
         * that code is 200. A top-level 200 with a nested code of 50801 yields 50801; a top-level
         * 4100 is returned without looking inside. Null input yields 200.
         */
        public static int readResultCode(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    StringDecoder decoder = DecoderHolder.decoder;
                    int code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{123, 90}), 200);
                    if (code == 200) {
                        JSONObject mObject = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                        if (mObject != null) {
                            code = mObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 200);
                        }
                    }
                    return code;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return 200;
        }

        /** The request's full address; requests that compose it from the server's base url override this. */
        public String getBaseUrl() {
            return url;
        }

        /**
         * Returns whatever url holds at the time, which buildRequest overwrites with the address
         * it builds.
         */
        @Override
        public String buildUrl() {
            return getBaseUrl();
        }

        public void setRetryCount(int count) {
            retryCount = count;
        }

        /**
         * Null is replaced by a NoopCallback, so this setter never leaves callback null.
         */
        public void setCallback(EventCallback _Callback) {
            if (_Callback != null) {
                callback = _Callback;
            }
            else {
                callback = new NoopCallback(this);
            }
        }

        public void setPayload(Object obj) {
            this.payload = obj;
        }

        @Override
        public boolean buildRequest() {
            // getUrl must return a non-empty address; otherwise the method throws
            // NullPointerException with a decoded message instead of building anything.
            String sUrl = getUrl();
            if (!TextUtils.isEmpty(sUrl)) {
                // The signed flag goes into SignedParams. Subclass parameters are then copied in,
                // replacing any of its own entries under the same key; null or empty parameters
                // are skipped.
                SignedParams sign = new SignedParams(sUrl, true, signed);
                Map<String, String> params = getParams();
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        String value = params.get(key);
                        sign.params.put(key, value);
                    }
                }
                HashMap<String, String> paramMap = sign.params;
                Map<String, String> commonParams = instance.buildCommonParams();
                // The common device, session and token parameters go into the headers on both the
                // POST and GET paths.
                headers.putAll(commonParams);
                if (usePost) {
                    String baseUrlStr;
                    if (!TextUtils.isEmpty(sign.baseUrl)) {
                        String fullUrl = sign.baseUrl;
                        // When the base url contains one decoded character, it is cut before the
                        // first occurrence of another decoded character; otherwise the base url is
                        // used whole.
                        if (fullUrl.contains(xorDecode(new byte[]{-52}, new byte[]{-13, -7}))) {
                            int index = sign.baseUrl.indexOf(xorDecode(new byte[]{13}, new byte[]{50, -3}));
                            baseUrlStr = sign.baseUrl.substring(0, index);
                        } else {
                            baseUrlStr = sign.baseUrl;
                        }
                    } else {
                        baseUrlStr = sign.baseUrl;
                    }
                    url = baseUrlStr;

                    method = HttpMsg.Method.POST;

                    app.common.utils.AppUtils requestDelegate = instance.delegate;
                    // Without a delegate, an empty map stands in, so the merge below still works.
                    HashMap<String, String> commonMap = requestDelegate == null ? new HashMap<String, String>() : requestDelegate.buildParamsMap();

                    Map<String, String> extraMap = getExtraParams();
                    if (extraMap == null) {
                        extraMap = new HashMap<>();
                    }
                    // Later puts replace earlier ones. A key that appears both in the signed
                    // parameters and in the extra parameters ends up with the extra value.
                    HashMap<String, String> allParams = new HashMap<>();
                    allParams.putAll(paramMap);
                    allParams.putAll(commonMap);
                    allParams.putAll(extraMap);

                    if (addHashSign || addMarker) {
                        // The marker is put in first, so the MD5 sign computed next covers it.
                        if (addMarker) {
                            String addMarkerKey = xorDecode(new byte[]{}, new byte[]{-91, 103});
                            String addMarkerValue = xorDecode(new byte[]{106}, new byte[]{91, -18});
                            allParams.put(addMarkerKey, addMarkerValue);
                        }

                        if (addHashSign) {
                            // The sign is the MD5 hex of the sorted, concatenated parameters
                            // followed by SignedParams.secretKey, and it is stored under a decoded
                            // key.
                            String sign2 = Md5Utils.md5Hex(SignedParams.sortAndConcat(allParams) + SignedParams.secretKey);
                            allParams.put(xorDecode(new byte[]{}, new byte[]{74, -115}), sign2);
                        }

                        if (addMarker) {
                            // Built after the sign is added, so the header string covers the sign
                            // parameter too.
                            String signData = RequestSigner.buildSignableString(allParams);
                            String addMarkerKey2 = xorDecode(new byte[]{}, new byte[]{51, -33});
                            headers.put(addMarkerKey2, signData);
                        }
                    }

                    // The POST body carries every merged parameter, including the marker and the
                    // sign.
                    textBody = AppUtils.buildQueryString(allParams);
                }
                else {
                    url = sign.toString();
                    method = HttpMsg.Method.GET;
                    boolean hashSign = addHashSign;
                    if (hashSign || addMarker) {
                        if (hashSign) {
                            // sign.sign() changes the parameters, so the url is rebuilt afterwards
                            // to carry them.
                            sign.sign();
                            url = sign.toString();
                        }

                        if (addMarker) {
                            String headerData = RequestSigner.buildSignableString(sign.params);
                            String addMarkerKey = xorDecode(new byte[]{}, new byte[]{99, -79});
                            headers.put(addMarkerKey, headerData);
                        }
                    }
                    // On GET the body is also filled, from the same parameters that are in the
                    // url.
                    textBody = AppUtils.buildQueryString(sign.params);
                }
                long nowTime = System.currentTimeMillis();
                long lastTime = lastRequestTime;
                // The time since onRequestStart. For example, started at 1000 and built at 1300
                // gives a costTime of 300, reported only if the current milliseconds end in 00.
                long costTime = nowTime - lastTime;
                // Reports timing for roughly one request in a hundred.
                if (costTime > 0L && lastTime != 0L && System.currentTimeMillis() % 1000L % 100L == 0L) {
                    HashMap<String, String> detailMap = new HashMap<>();
                    StringDecoder decoder = DecoderHolder.decoder;
                    detailMap.put(decoder.decode(new byte[]{}, new byte[]{}), sUrl);
                    detailMap.put(decoder.decode(new byte[]{}, new byte[]{}), "" + costTime);
                    detailMap.put(decoder.decode(new byte[]{}, new byte[]{}), "" + fromCache);
                    detailMap.put(decoder.decode(new byte[]{}, new byte[]{}),
                            fromCache ? "" + isSlow : decoder.decode(new byte[]{}, new byte[]{}));
                    // Adds the current session's bio to the sampled report.
                    detailMap.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSession().bio);
                    AppGlobals.Settings2 settings = AppGlobals.settings;
                    // The event goes through AppGlobals.settings cast to AppBridge, with three
                    // fixed flags.
                    String eventName = decoder.decode(new byte[]{}, new byte[]{});
                    ((AppBridge) settings).trackRequest(eventName, detailMap, false, true, false);
                }
                return true;
            }
            throw new NullPointerException(xorDecode(new byte[]{}, new byte[]{77, -30}));
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) {
            // Only a JsonEventCallback receives the parsed JSON; a plain EventCallback gets
            // nothing from this method.
            EventCallback currentCallback = callback;
            if (currentCallback != null && currentCallback instanceof JsonEventCallback) {
                ((JsonEventCallback) currentCallback).onJson(jsonObject);
            }
        }

        @Override
        public void onRequestStart() {
            // Clears isSlow and records the start time that buildRequest's timing report measures
            // from.
            isSlow = false;
            lastRequestTime = System.currentTimeMillis();
        }

        public int getRetryCount() {
            return retryCount;
        }

        /** The signature param that the location requests send (NearbyRequest, LocationRequest); "" until one is set. */
        public String signature = "";

        public String getSignature() {
            return signature;
        }

        public String getCountryCode() {
            // If the country toggle is not set for the current session id, the device's country
            // code is returned. Otherwise the code saved for that session under
            // "toggle_counry_code" plus the id is returned, or "" if none is saved.
            if (!PrefsStore.getInstance(AppGlobals.getContext()).isCountryToggled(app.session4.SessionManager.instance.getSessionId())) {
                return CountryCodeUtil.getCountryCode();
            }
            PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.getContext());
            String sessionId = app.session4.SessionManager.instance.getSessionId();
            return prefsStore.getString("toggle_counry_code" + sessionId, "");
        }

        /**
         * Unlike readResultCode, this reads only the top-level code and never looks into a nested
         * object; null input or a read error gives 200.
         */
        public final int readCode(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    return jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-56, 84}), 200);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 200;
                }
            }
            return 200;
        }

        /**
         * Decodes three values and calls hashCode without keeping any result, so no field of the
         * request changes.
         */
        public void resetState(String supplier) {
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            hashCode();
            decoder.decode(new byte[]{}, new byte[]{});
        }

        public static NetworkEvent getUserInfo(ApiRequest request) {
            return request.userInfo;
        }

        public static void ensureRequest(ApiRequest request, String url) {
            // Throws NullPointerException when request is null.
            Objects.requireNonNull(request);
        }

        public abstract int parseErrorCode(String url);

        /**
         * May return null; buildRequest then copies no subclass parameters.
         */
        @Deprecated
        public abstract Map<String, String> getParams();

        /**
         * May return null; buildRequest then uses an empty map.
         */
        public abstract Map<String, String> getExtraParams();
    }

    /**
     * The saved report login's answer (ReportUploader, mode 301): the endpoint and token it carries,
     * the address it is asked at and the endpoint kept after a login. Keys and path are hidden.
     */
    public static class MsgManager {
        /**
         * These four names are decoded when MsgManager is first used.
         */
        public static final String endpointKey = xorDecode(new byte[]{}, new byte[]{});
        public static final String tokenKey = xorDecode(new byte[]{}, new byte[]{});
        public static final String dataKey = xorDecode(new byte[]{}, new byte[]{});
        public static final String savedEndpointKey = xorDecode(new byte[]{}, new byte[]{});

        /** The answer's data object, or the answer itself when it has none; null if it is no JSON. */
        public static JSONObject getData(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject root = new JSONObject(json);
                JSONObject data = root.optJSONObject(dataKey);
                return data != null ? data : root;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Returns "" when the answer is empty, is not JSON, or has no endpoint field.
         */
        public static String getEndpoint(String json) {
            JSONObject data = getData(json);
            return data == null ? "" : data.optString(endpointKey, "");
        }

        /**
         * Returns "" in the same cases as getEndpoint.
         */
        public static String getToken(String json) {
            JSONObject data = getData(json);
            return data == null ? "" : data.optString(tokenKey, "");
        }

        /**
         * The configured base url followed by a decoded path.
         */
        public static String getRequestUrl() {
            return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{});
        }

        public static void saveEndpoint(String endpoint) {
            SecurePrefs.getInstance().putString(savedEndpointKey, endpoint);
        }
    }

    /**
     * An inner class, so it can only be created through a SessionManager instance. It keeps the
     * POST default and sends only the common, marker and sign parameters.
     */
    public class DefaultRequest extends ApiRequest {

        public DefaultRequest(EventCallback callback) {
            // Passes false to StatHttpMsg, unlike subclasses that choose their own flag.
            super(false);
            if (callback != null) {
                this.callback = callback;
            }
            else {
                this.callback = new NoopCallback(this);
            }
        }

        @Override
        public String getUrl() {
            // Read by buildRequest each time the request is built, so changes to the base url take
            // effect on the next build.
            return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-3, -49});
        }

        @Override
        public int parseErrorCode(String jsonstr) {
            // Gives 1 whatever text is passed in.
            return 1;
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }
    }


    /**
     * A status of 200 returns true without logging. Any other status is logged first; listed codes
     * such as 404 return true, unlisted codes such as 999 return false, and 201, 402, 410 and 444
     * fall through to the handling below and then return false.
     */
    public boolean checkStatusCode(String message, int stateCode, String statusMsg) {
        if (stateCode != 200) {
            String tag = logTag;
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, message);
            ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, builder, stateCode);
            FileLogger.logTagged(tag, BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, statusMsg));
        }
        if (stateCode != 200) {
            switch (stateCode) {
            // Codes that need the handling below.
            case 201:
            case 402:
            case 410:
            case 444:
                break;
            // Codes accepted as handled.
            case 50:
            case 221:
            case 222:
            case 223:
            case 224:
            case 231:
            case 301:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 413:
            case 431:
            case 432:
            case 433:
            case 451:
            case 452:
            case 453:
            case 454:
            case 455:
            case 456:
            case 500:
            case 688:
            case 801:
            case 1005:
            case 1006:
            case 1008:
            case 1101:
            case 1102:
            case 1241:
            case 2006:
            case 2442:
            case 2451:
            case 3001:
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4100:
            case 5001:
            case 5002:
            case 5003:
            case 11331:
            case 11332:
            case 12004:
            case 12053:
            case 12054:
            case 35210:
            case 35211:
            case 35212:
            case 35213:
            case 35214:
            case 35215:
            case 35221:
            case 35231:
            case 35232:
            case 40101:
            case 41311:
            case 41312:
            case 41313:
            case 41314:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 50008:
            case 50009:
            case 50010:
            case 50800:
            case 50801:
            case 50802:
            case 51000:
            case 52000:
            case 100004:
            case 100005:
            case 100008:
            case 120101:
            case 3000001:
                return true;
            default:
                return false;
            }

            // The four handled codes act only when a delegate is set and AppFlags.initialized is
            // true; otherwise they just return false.
            if (delegate != null && AppFlags.initialized) {
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                if (stateCode == 201) {
                    // Copies the session before MainActivity starts with mode 12, so the activity
                    // gets its own copy of the session data.
                    RoomBean bean = app.session4.SessionManager.instance.getSession().clone();
                    StringBuilder builder = new StringBuilder();
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, message);
                    FileLogger.logTagged(AppFlags.label,
                            BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, statusMsg));
                    SessionTracker.reportLaunch(2, stateCode);
                    MainActivity.start(AppGlobals.application, 12, 19, 11, null, bean);
                } else if (stateCode == 402) {
                    StringBuilder builder = new StringBuilder();
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, message);
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, statusMsg);
                    FileLogger.logTagged(AppFlags.label,
                            builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(app.session4.SessionManager.instance.isCustomized()).toString());

                    if (app.session4.SessionManager.instance.isCustomized()) {
                        RoomBean bean = app.session4.SessionManager.instance.getSession().clone();
                        SessionTracker.reportLaunch(2, stateCode);
                        MainActivity.start(AppGlobals.application, 13, 67, 11, null, bean);
                    }
                } else if (stateCode == 410) {
                    // 410 acts only for a customized session and stores statusMsg as the logout
                    // notice before MainActivity starts with mode 14.
                    if (app.session4.SessionManager.instance.isCustomized()) {
                        RoomBean bean = app.session4.SessionManager.instance.getSession().clone();
                        StringBuilder builder = new StringBuilder();
                        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, message);
                        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, statusMsg);
                        FileLogger.logTagged(AppFlags.label,
                                builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(app.session4.SessionManager.instance.isCustomized()).toString());
                        SessionTracker.reportLaunch(2, stateCode);
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        // The notice is written through the editor and into the store's cache
                        // under the same key.
                        prefsStore.editor.putString("user_logout_notice", statusMsg);
                        prefsStore.cacheValue("user_logout_notice", statusMsg);
                        MainActivity.start(AppGlobals.application, 14, 515, 11, null, bean);
                    }
                } else if (stateCode == 444) {
                    // 444 hands the status message, the message and the code to ReportSubmitter
                    // without starting any activity.
                    ReportSubmitter.submitReport(statusMsg, message, stateCode);
                }
            }
        } else {
            return true;
        }

        // Reached only by codes 201, 402, 410 and 444, after their handling.
        return false;
    }

    public Map<String, String> buildCommonParams() {
        // A new map on each call, so every request gets a fresh timestamp in milliseconds.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put(deviceIdKey, CommonsSDK.getDeviceId(AppGlobals.application));
        commonParams.put(timestampKey, "" + System.currentTimeMillis());
        commonParams.put(deviceModelKey, CommonsSDK.getDeviceModel());

        String blank = "";

        commonParams.put(blankKey, blank);

        String appsFlyerId = "";
        // The AppsFlyer UID is read only when a delegate is set; otherwise the value stays empty.
        if (delegate != null) {
            appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(AppGlobals.application);
        }
        commonParams.put(appsFlyerIdKey, appsFlyerId);

        commonParams.put(userIdKey, app.session4.SessionManager.instance.getSessionId());
        // The token comes through the singleton's getToken, which reloads it from SecurePrefs
        // while it is empty.
        commonParams.put(tokenKey, instance.getToken());

        return commonParams;
    }

    public String getToken() {
        // Reloads from SecurePrefs only while the cached token is empty, passing the current value
        // as the default.
        if (TextUtils.isEmpty(token)) {
            token = SecurePrefs.getInstance().getString(tokenStorageKey, token);
        }

        return token;
    }

    public String getVisitorTempPwd() {
        // Loaded from PrefsStore under "visitor_temp_pwd" only while the field is empty. Each call
        // logs, with a mask in place of the value.
        if (TextUtils.isEmpty(visitorTempPwd)) {
            visitorTempPwd = PrefsStore.getInstance(AppGlobals.application).getString("visitor_temp_pwd", "");
        }
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        // The password itself is masked in the log.
        UiHelper.logToFile(builder.append(xorDecode(new byte[]{}, new byte[]{-37, 42})),
                TextUtils.isEmpty(visitorTempPwd) ? "" : "***", tag);
        return visitorTempPwd;
    }

    /**
     * Returns the nested string only when the top-level decoded code is 200. optInt gives 0 for a
     * missing code, so the result is then "". A missing nested object makes getJSONObject throw,
     * which is caught and also gives "".
     */
    public String parseDataValue(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(json);
            StringDecoder decoder = DecoderHolder.decoder;
            if (object.optInt(decoder.decode(new byte[]{}, new byte[]{-104, -21})) == 200) {
                return object.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}))
                        .optString(decoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception ignored) {
            // Malformed input yields an empty result.
        }
        return "";
    }

    /**
     * Same checks as parseDataValue, but the token is read from the nested object under tokenKey.
     */
    public String parseToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt(xorDecode(new byte[]{}, new byte[]{-128, 57})) == 200) {
                return object.getJSONObject(xorDecode(new byte[]{}, new byte[]{-14, 79})).optString(tokenKey);
            }
        } catch (Exception ignored) {
            // Malformed input yields an empty result.
        }
        return "";
    }

    /**
     * Updates the cached field and SecurePrefs together, so getToken and the next constructor see
     * the same value.
     */
    public void setToken(String token) {
        xorDecode(new byte[]{}, new byte[]{-78, -107});
        this.token = token;
        SecurePrefs.getInstance().putString(tokenStorageKey, this.token);
    }

    /**
     * Stores the value in the field and in PrefsStore under the key that getVisitorTempPwd reads,
     * writing it through both the editor and the cache.
     */
    public void setVisitorTempPwd(String visitorTempPwd) {
        String tag = logTag;
        StringBuilder builder = new StringBuilder();
        // The password itself is masked in the log.
        ChatUtils.appendAndLog(builder, xorDecode(new byte[]{}, new byte[]{-114, 116}),
                TextUtils.isEmpty(visitorTempPwd) ? "" : "***", tag);
        this.visitorTempPwd = visitorTempPwd;
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
        String value = this.visitorTempPwd;
        prefsStore.editor.putString("visitor_temp_pwd", value);
        prefsStore.cacheValue("visitor_temp_pwd", value);
    }

}
