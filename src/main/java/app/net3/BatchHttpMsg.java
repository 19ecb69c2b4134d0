/*
 * Bundles a list of queued API requests into one signed HTTP call, and later hands each bundled
 * request to HttpManager on its own. The constructor marks every request slow. buildRequest checks
 * the base URL and the list, merges common and provider parameters, and packs each request into a
 * JSON array. It then signs the whole form body with an MD5 over the sorted parameters plus a
 * secret. report (code and message) and reportEnd (cache flag) each log a summary with the request
 * count, send stats and an analytics event, then call finishAll, which clears the slow flag on
 * each request and sends it. Most labels and keys are built at runtime by XOR loops or the shared
 * StringDecoder.
 */
package app.net3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.utils.StatHttpMsg;

import app.net.request.SessionManager;

import codec.StringDecoder;

import app.live.config.Md5Utils;

import app.bridge.ChatUtils;
import textutil.BuilderUtils;

import app.text.UiHelper;

import app.util4.AppUtils;


import codec.DecoderHolder;

import app.network3.NetConfig;
import app.network3.SignedParams;

import device.Keys;

import app.context.AppGlobals;

import app.imageload2.AnalyticsReporter;



import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchHttpMsg extends StatHttpMsg {
    static {
        // Obfuscated strings are XOR-ed with a repeating key
        byte[] encodedBytes = {};
        byte[] keyBytes = {30, -119};
        int index = 0;
        int keyIndex = 0;
        while (index < encodedBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encodedBytes[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        new String(encodedBytes, StandardCharsets.UTF_8);
    }

    /**
     * Builds a summary from a label, the code, the message and the batch size, logs it, and sends
     * stats at this batch's level. It ends by dispatching every request with fromCache false,
     * whatever the diagnostic branch did.
     */
    public static void report(BatchHttpMsg batchHttpMsg, int code, HashMap params, int extraCode, String message) {
        Objects.requireNonNull(batchHttpMsg);
        StringBuilder builder = new StringBuilder();
        byte[] labelBytes = {};
        byte[] labelKey = {-75, 55};
        StringDecoder decoder = DecoderHolder.decoder;
        ChatUtils.appendDecodedNumber(decoder, labelBytes, labelKey, builder, code);
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, message);
        StringBuilder countBuilder = builder.append(" ");
        List<app.net.request.SessionManager.ApiRequest> list = batchHttpMsg.msgs;
        // The count is -1 when msgs is null; a batch of three requests gives a summary ending in "
        // 3", after the label, code and message text.
        String summary = countBuilder.append(list == null ? -1 : list.size()).toString();
        batchHttpMsg.log(decoder.decode(new byte[]{}, new byte[]{}), summary);
        new AppUtils().sendStats(false, 0, 0, batchHttpMsg.level);
        // Only a message containing one specific marker text triggers the diagnostic dump of
        // session id, message, path, every merged parameter and a recomputed signature.
        if (message.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}) + app.session4.SessionManager.instance.getSessionId());
                AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}) + message);
                AppUtils.logWithTag(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}) + batchHttpMsg.path);
                SignedParams signedParams = new SignedParams(batchHttpMsg.getUrl(), true, false);
                // Query parameters parsed from path are merged with freshly signed parameters; on
                // a duplicate key the signed value wins because it is put last.
                HashMap allParams = util.AppUtils.parseQueryString(batchHttpMsg.path);
                allParams.putAll(signedParams.params);
                for (Map.Entry entry : (Set<Map.Entry>) allParams.entrySet()) {
                    byte[] tagBytes = {};
                    byte[] tagKey = {77, -31};
                    StringDecoder entryDecoder = DecoderHolder.decoder;
                    AppUtils.logWithTag(entryDecoder.decode(tagBytes, tagKey),
                            entryDecoder.decode(new byte[]{}, new byte[]{}) + (String) entry.getKey()
                            + entryDecoder.decode(new byte[]{}, new byte[]{})
                            + (String) entry.getValue());
                }
                // Recomputes a signature the way buildRequest signs its body: MD5 hex of the
                // sorted, concatenated parameters followed by the secret key.
                String sign = Md5Utils.md5Hex(SignedParams.sortAndConcat(allParams) + SignedParams.secretKey);
                byte[] signTagBytes = {};
                byte[] signTagKey = {-18, -26};
                int signTagIndex = 0;
                int signTagKeyIndex = 0;
                // Each byte is XOR-ed in place with the key bytes in turn; the key index wraps to
                // 0 after 1, so byte i uses key[i % 2].
                while (signTagIndex < signTagBytes.length) {
                    if (signTagKeyIndex >= 2) {
                        signTagKeyIndex = 0;
                    }
                    signTagBytes[signTagIndex] ^= signTagKey[signTagKeyIndex];
                    signTagIndex++;
                    signTagKeyIndex++;
                }
                String signTag = new String(signTagBytes, StandardCharsets.UTF_8);
                StringBuilder signBuilder = new StringBuilder();
                byte[] signPrefixBytes = {};
                byte[] signPrefixKey = {90, 89};
                int signPrefixIndex = 0;
                int signPrefixKeyIndex = 0;
                while (signPrefixIndex < signPrefixBytes.length) {
                    if (signPrefixKeyIndex >= 2) {
                        signPrefixKeyIndex = 0;
                    }
                    signPrefixBytes[signPrefixIndex] ^= signPrefixKey[signPrefixKeyIndex];
                    signPrefixIndex++;
                    signPrefixKeyIndex++;
                }
                AppUtils.logWithTag(signTag, signBuilder.append(new String(signPrefixBytes, StandardCharsets.UTF_8)).append(sign).toString());
            }
            catch(Exception ignored) {
            }
            // Assigned after the catch, so the code becomes 1321 even if one of the log calls
            // above threw and was swallowed.
            code = 1321;
        }

        AnalyticsReporter reporter = new AnalyticsReporter();
        StringBuilder eventBuilder = new StringBuilder();
        byte[] eventBytes = {};
        byte[] eventKey = {-46, 15};
        int eventIndex = 0;
        int eventKeyIndex = 0;
        while (eventIndex < eventBytes.length) {
            if (eventKeyIndex >= 2) {
                eventKeyIndex = 0;
            }
            eventBytes[eventIndex] ^= eventKey[eventKeyIndex];
            eventIndex++;
            eventKeyIndex++;
        }
        // The event name is a runtime-built prefix plus the summary; its value is the code, which
        // is 1321 whenever the marker branch ran.
        reporter.logEvent(eventBuilder.append(new String(eventBytes, StandardCharsets.UTF_8)).append(summary).toString(), code);
        batchHttpMsg.finishAll(false);
    }

    /**
     * Same summary, log and stats as report but without a message. The analytics value is the code
     * plus 100, so code 0 is reported as 100. Requests are then finished with the caller's
     * fromCache flag.
     */
    public static void reportEnd(BatchHttpMsg batchHttpMsg, boolean fromCache, int code) {
        Objects.requireNonNull(batchHttpMsg);
        StringBuilder builder = new StringBuilder();
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        ChatUtils.appendDecodedNumber(decoder, labelBytes, new byte[]{-86, 13}, builder, code);
        StringBuilder countBuilder = builder.append(" ");
        List<app.net.request.SessionManager.ApiRequest> list = batchHttpMsg.msgs;
        String summary = countBuilder.append(list == null ? -1 : list.size()).toString();
        batchHttpMsg.log(decoder.decode(new byte[]{}, new byte[]{}), summary);
        new AppUtils().sendStats(false, 0, 0, batchHttpMsg.level);
        AnalyticsReporter reporter = new AnalyticsReporter();
        StringBuilder eventBuilder = new StringBuilder();
        reporter.logEvent(BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{},
                new byte[]{}, eventBuilder, summary), code + 100);
        batchHttpMsg.finishAll(fromCache);
    }

    public static boolean isFinished(BatchHttpMsg batchHttpMsg) {
        return batchHttpMsg.debugEnabled;
    }

    public static void fail(BatchHttpMsg batchHttpMsg, boolean responseHandle, Exception exception, String failReason, int level) {
        batchHttpMsg.reportRequest(responseHandle, exception, failReason, level);
    }

    public static void finishMsg(BatchHttpMsg batchHttpMsg, app.net.request.SessionManager.ApiRequest apiRequest, boolean fromCache) {
        batchHttpMsg.finishOne(apiRequest, fromCache);
    }

    public static void logMsg(BatchHttpMsg batchHttpMsg, String tag, String msg) {
        batchHttpMsg.log(tag, msg);
    }

    public static void requireOwner(BatchHttpMsg batchHttpMsg, String msgName) {
        Objects.requireNonNull(batchHttpMsg);
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object payload;
    /**
     * Fixed at construction and prepended to every request id in the batch JSON, so a request with
     * id 7 appears as this prefix followed by 7.
     */
    public final String requestIdPrefix;
    /**
     * Selects the branch in buildRequest: true builds the batched POST form body, false takes the
     * GET branch.
     */
    public boolean usePost;
    /**
     * When true, buildRequest adds signed parameters and a signature to the POST body, or calls
     * sign() on the GET URL.
     */
    public boolean signParams;
    public boolean enabled;
    /**
     * Starts empty; report's diagnostic branch parses it as a query string.
     */
    public String path;
    /**
     * Passed to sendStats by report and reportEnd; getLevel exposes it.
     */
    public int level;
    // Requests still waiting in the queue when this batch was made.
    public int remainingCount;
    /**
     * The batched requests. Later loops skip null entries and treat a null or empty list as
     * nothing to do.
     */
    public List<app.net.request.SessionManager.ApiRequest> msgs;

    /**
     * Sets defaults (POST, signing on, empty path, level 0) and routes responses through a
     * ResponseCallback bound to this batch. It marks every request slow until finishOne clears the
     * flag. The list must be non-null and free of nulls here, because the loop dereferences each
     * entry.
     */
    public BatchHttpMsg(boolean logRequest, List<app.net.request.SessionManager.ApiRequest> list) {
        super(logRequest);
        byte[] prefixBytes = {57};
        byte[] prefixKey = {88, 81};
        int index = 0;
        int keyIndex = 0;
        // The loop runs once, so the single byte is XOR-ed with the first key byte only.
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            prefixBytes[index] ^= prefixKey[keyIndex];
            index++;
            keyIndex++;
        }
        this.requestIdPrefix = new String(prefixBytes, StandardCharsets.UTF_8);
        this.usePost = true;
        this.signParams = true;
        this.enabled = true;
        this.path = "";
        this.level = 0;
        this.msgs = list;
        this.statsEnabled = true;
        this.delegateListener = new ResponseCallback(this);
        this.listener = this.statListener;
        for(app.net.request.SessionManager.ApiRequest apiRequest: list) {
            apiRequest.isSlow = true;
        }
    }

    /**
     * Checks a non-empty URL first, then a non-empty msgs list, throwing a NullPointerException if
     * either fails. Any exception is logged in the catch with a runtime-built tag and prefix, then
     * rethrown unchanged, so callers still see the first failure.
     */
    @Override
    public boolean buildRequest() throws Exception {
        try {
            String url = this.getUrl();
            if(!TextUtils.isEmpty(url)) {
                if(this.msgs != null && this.msgs.size() > 0) {
                    // Common session parameters go into requestParams before the body is
                    // assembled.
                    this.loadParams();
                    if(this.usePost) {
                        this.method = HttpMsg.Method.POST;
                        // This map becomes the form body. The check value, the JSON batch, the
                        // signed params and the signature are all put into it, then serialized
                        // into textBody. When no provider exists it starts as a new empty map.
                        HashMap headers = this.getHeaders();
                        byte[] checkNameBytes = {};
                        byte[] checkNameKey = {-100, 121};
                        int checkNameLength = checkNameBytes.length;
                        int checkKeyLength = checkNameKey.length;
                        int checkKeyIndex = 0;
                        int checkIndex = 0;
                        while (checkIndex < checkNameLength) {
                            if (checkKeyIndex >= checkKeyLength) {
                                checkKeyIndex = 0;
                            }
                            checkNameBytes[checkIndex] ^= checkNameKey[checkKeyIndex];
                            checkIndex++;
                            checkKeyIndex++;
                        }
                        // The check value is the MD5 of the app key, this batch's id and the
                        // literal "0", concatenated in that order.
                        headers.put(new String(checkNameBytes, StandardCharsets.UTF_8),
                                Md5Utils.md5(Keys.getAppKey(AppGlobals.application) + this.id + "0"));
                        // Bundles all queued requests into a single JSON array
                        JSONArray jsonArray = new JSONArray();
                        // Each non-null request becomes one JSON object; nulls are skipped, so the
                        // array can be shorter than msgs.
                        for(app.net.request.SessionManager.ApiRequest apiRequest: this.msgs) {
                            if(apiRequest == null) {
                                continue;
                            }
                            JSONObject paramsJson = new JSONObject();
                            // The sub-request is built first, so the method and parameters read
                            // just below come from its own build.
                            apiRequest.buildRequest();
                            HttpMsg.Method requestMethod = apiRequest.method;
                            // Only POST and GET requests contribute parameters; a request with any
                            // other method still gets an entry, carrying an empty params object.
                            if(requestMethod == HttpMsg.Method.POST || requestMethod == HttpMsg.Method.GET) {
                                HashMap allParams = new HashMap<>();
                                Map<String, String> requestParams = apiRequest.getParams();
                                if(requestParams != null) {
                                    allParams.putAll(requestParams);
                                }
                                // Extra parameters are merged after the regular ones, so on a
                                // duplicate key the extra value wins: page=1 in params and page=2
                                // in extras yields page=2.
                                HashMap<String, String> extraParams = (HashMap) apiRequest.getExtraParams();
                                if(extraParams != null) {
                                    allParams.putAll(extraParams);
                                }
                                if(allParams.size() > 0) {
                                    for(Map.Entry entry: (Set<Map.Entry>) allParams.entrySet()) {
                                        if(entry == null) {
                                            continue;
                                        }
                                        paramsJson.put(((String)entry.getKey()), entry.getValue());
                                    }
                                }
                            }

                            JSONObject requestJson = new JSONObject();
                            byte[] idNameBytes = {};
                            byte[] idNameKey = {80, -114};
                            StringDecoder decoder = DecoderHolder.decoder;
                            // Each entry carries the prefixed id, the sub-request URL, the
                            // constant 0, its params object and two constants of 1, under keys
                            // built at runtime.
                            requestJson.put(decoder.decode(idNameBytes, idNameKey), this.requestIdPrefix + apiRequest.id);
                            requestJson.put(decoder.decode(new byte[]{}, new byte[]{}), apiRequest.getUrl());
                            requestJson.put(decoder.decode(new byte[]{}, new byte[]{}), 0);
                            requestJson.put(decoder.decode(new byte[]{}, new byte[]{}), paramsJson);
                            requestJson.put(decoder.decode(new byte[]{}, new byte[]{}),
                                    1);
                            requestJson.put(decoder.decode(new byte[]{}, new byte[]{}),
                                    1);
                            jsonArray.put(requestJson);
                        }

                        byte[] dataNameBytes = {23};
                        byte[] dataNameKey = {103, -52};
                        int dataNameLength = dataNameBytes.length;
                        int dataKeyLength = dataNameKey.length;
                        int dataIndex = 0;
                        int dataKeyIndex = 0;
                        while (dataIndex < dataNameLength) {
                            if (dataKeyIndex >= dataKeyLength) {
                                dataKeyIndex = 0;
                            }
                            dataNameBytes[dataIndex] ^= dataNameKey[dataKeyIndex];
                            dataIndex++;
                            dataKeyIndex++;
                        }
                        // The whole batch is sent as the string form of the JSON array, stored as
                        // one value in the form body.
                        headers.put(new String(dataNameBytes, StandardCharsets.UTF_8), jsonArray.toString());
                        // Created even when signing is off, because its toString() supplies the
                        // final request URL below.
                        SignedParams signedParams = new SignedParams(url, true, false);
                        if(this.signParams) {
                            headers.putAll(signedParams.params);
                            // The signature is computed before its own key is added, so it covers
                            // the check value, the batch JSON and the signed params but not
                            // itself. Moving the put above this line would change the signed
                            // content.
                            String sign = Md5Utils.md5Hex(SignedParams.sortAndConcat(headers) + SignedParams.secretKey);
                            byte[] signNameBytes = {};
                            byte[] signNameKey = {46, -37};
                            int signNameLength = signNameBytes.length;
                            int signKeyLength = signNameKey.length;
                            int signIndex = 0;
                            int signKeyIndex = 0;
                            while (signIndex < signNameLength) {
                                if (signKeyIndex >= signKeyLength) {
                                    signKeyIndex = 0;
                                }
                                signNameBytes[signIndex] ^= signNameKey[signKeyIndex];
                                signIndex++;
                                signKeyIndex++;
                            }
                            headers.put(new String(signNameBytes, StandardCharsets.UTF_8), sign);
                        }

                        // textBody is the query-string encoding of the full map, and url is
                        // replaced by the signed URL.
                        this.textBody = util.AppUtils.buildQueryString(headers);
                        this.url = signedParams.toString();
                        return true;
                    }

                    // With usePost false, the method becomes GET and the URL is signed in place
                    // when signParams is set.
                    this.method = HttpMsg.Method.GET;
                    SignedParams signedParams = new SignedParams(url, true, false);
                    if(this.signParams) {
                        signedParams.sign();
                    }

                    this.url = signedParams.toString();
                    byte[] getErrorBytes = {};
                    byte[] getErrorKey = {-35, 19};
                    int getErrorLength = getErrorBytes.length;
                    int getErrorKeyLength = getErrorKey.length;
                    int getErrorIndex = 0;
                    int getErrorKeyIndex = 0;
                    while (getErrorIndex < getErrorLength) {
                        if (getErrorKeyIndex >= getErrorKeyLength) {
                            getErrorKeyIndex = 0;
                        }
                        getErrorBytes[getErrorIndex] ^= getErrorKey[getErrorKeyIndex];
                        getErrorIndex++;
                        getErrorKeyIndex++;
                    }
                    throw new NullPointerException(new String(getErrorBytes, StandardCharsets.UTF_8));
                }

                // Reached when the URL is non-empty but msgs is null or empty.
                byte[] emptyMsgsBytes = {};
                byte[] emptyMsgsKey = {117, 60};
                int emptyMsgsLength = emptyMsgsBytes.length;
                int emptyMsgsKeyLength = emptyMsgsKey.length;
                int emptyMsgsIndex = 0;
                int emptyMsgsKeyIndex = 0;
                while (emptyMsgsIndex < emptyMsgsLength) {
                    if (emptyMsgsKeyIndex >= emptyMsgsKeyLength) {
                        emptyMsgsKeyIndex = 0;
                    }
                    emptyMsgsBytes[emptyMsgsIndex] ^= emptyMsgsKey[emptyMsgsKeyIndex];
                    emptyMsgsIndex++;
                    emptyMsgsKeyIndex++;
                }
                throw new NullPointerException(new String(emptyMsgsBytes, StandardCharsets.UTF_8));
            }

            // Reached when getUrl returns null or an empty string; TextUtils.isEmpty treats both
            // alike.
            byte[] emptyUrlBytes = {};
            byte[] emptyUrlKey = {61, 77};
            int emptyUrlLength = emptyUrlBytes.length;
            int emptyUrlKeyLength = emptyUrlKey.length;
            int emptyUrlIndex = 0;
            int emptyUrlKeyIndex = 0;
            while (emptyUrlIndex < emptyUrlLength) {
                if (emptyUrlKeyIndex >= emptyUrlKeyLength) {
                    emptyUrlKeyIndex = 0;
                }
                emptyUrlBytes[emptyUrlIndex] ^= emptyUrlKey[emptyUrlKeyIndex];
                emptyUrlIndex++;
                emptyUrlKeyIndex++;
            }
            throw new NullPointerException(new String(emptyUrlBytes, StandardCharsets.UTF_8));
        }
        catch(Exception e) {
            // The tag and message prefix are rebuilt on every failure before logging the exception
            // text.
            byte[] errorTagBytes = {};
            byte[] errorTagKey = {-115, 115};
            int errorTagLength = errorTagBytes.length;
            int errorTagKeyLength = errorTagKey.length;
            int errorTagIndex = 0;
            int errorTagKeyIndex = 0;
            while (errorTagIndex < errorTagLength) {
                if (errorTagKeyIndex >= errorTagKeyLength) {
                    errorTagKeyIndex = 0;
                }
                errorTagBytes[errorTagIndex] ^= errorTagKey[errorTagKeyIndex];
                errorTagIndex++;
                errorTagKeyIndex++;
            }
            String errorTag = new String(errorTagBytes, StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            byte[] errorPrefixBytes = {};
            byte[] errorPrefixKey = {-6, -39};
            int errorPrefixLength = errorPrefixBytes.length;
            int errorPrefixKeyLength = errorPrefixKey.length;
            int errorPrefixIndex = 0;
            int errorPrefixKeyIndex = 0;
            while (errorPrefixIndex < errorPrefixLength) {
                if (errorPrefixKeyIndex >= errorPrefixKeyLength) {
                    errorPrefixKeyIndex = 0;
                }
                errorPrefixBytes[errorPrefixIndex] ^= errorPrefixKey[errorPrefixKeyIndex];
                errorPrefixIndex++;
                errorPrefixKeyIndex++;
            }
            this.log(errorTag, sb.append(new String(errorPrefixBytes, StandardCharsets.UTF_8)).append(e.toString()).toString());
            throw e;
        }
    }

    /**
     * Appends a fixed path to NetConfig's base URL on each call, so a changed base URL applies to
     * the next build.
     */
    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(NetConfig.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {36, 105};
        int pathLength = pathBytes.length;
        int pathKeyLength = pathKey.length;
        int pathIndex = 0;
        int pathKeyIndex = 0;
        while (pathIndex < pathLength) {
            if (pathKeyIndex >= pathKeyLength) {
                pathKeyIndex = 0;
            }
            pathBytes[pathIndex] ^= pathKey[pathKeyIndex];
            pathIndex++;
            pathKeyIndex++;
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    /**
     * Returns true as soon as any non-null request's name equals msgName. TextUtils.equals
     * compares null-safely, and a null or empty list yields false.
     */
    @Override
    public boolean hasMsgNamed(@NonNull String msgName) {
        if(this.msgs != null && this.msgs.size() > 0) {
            Iterator<app.net.request.SessionManager.ApiRequest> it = this.msgs.iterator();
            while(it.hasNext()) {
                HttpMsg msg = (app.net.request.SessionManager.ApiRequest)it.next();
                if(msg != null && TextUtils.equals(msgName, msg.name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Dispatches every non-null request with the same fromCache flag; a null or empty list does
     * nothing.
     */
    public final void finishAll(boolean fromCache) {
        if(this.msgs != null && this.msgs.size() > 0) {
            for(app.net.request.SessionManager.ApiRequest apiRequest: this.msgs) {
                if(apiRequest != null) {
                    this.finishOne(apiRequest, fromCache);
                }
            }
        }
    }

    /**
     * Records the cache flag, clears the slow mark set by the constructor, then hands the request
     * to HttpManager for its own send. The log line afterwards shows fromCache, the request URL
     * and its textBody. A null request is ignored.
     */
    public final void finishOne(app.net.request.SessionManager.ApiRequest msg, boolean fromCache) {
        if(msg != null) {
            msg.fromCache = fromCache;
            msg.isSlow = false;
            HttpManager.getInstance().send(msg);
            byte[] tagBytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            this.log(decoder.decode(tagBytes, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + fromCache
                    + decoder.decode(new byte[]{}, new byte[]{}) + msg.getUrl() + decoder.decode(new byte[]{}, new byte[]{}) + msg.textBody);
        }
    }

    /**
     * Copies the session's common parameters into requestParams; an existing key is overwritten by
     * the common value.
     */
    public void loadParams() {
        Map<String, String> commonParams = app.net.request.SessionManager.instance.buildCommonParams();
        this.requestParams.putAll(commonParams);
    }

    /**
     * Returns the delegate's parameter map, or a new empty map when no delegate is set;
     * buildRequest then adds entries to whichever map comes back.
     */
    public HashMap<String, String> getHeaders() {
        app.common.utils.AppUtils provider = app.net.request.SessionManager.instance.delegate;
        return provider != null ? provider.buildParamsMap() : new HashMap<String, String>();
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Each log tag is a fixed runtime-built prefix followed by show, so calls from report,
     * finishOne and buildRequest share one tag family.
     */
    public final void log(String show, String msg) {
        StringBuilder builder = new StringBuilder();
        byte[] prefixBytes = {};
        byte[] prefixKey = {-72, -71};
        int prefixLength = prefixBytes.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        AppUtils.logWithTag(builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(show).toString(), msg);
    }
}
