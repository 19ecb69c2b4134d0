/*
 * Routes an HttpMsg to one of three senders. send() first rereads a remote request cap and time
 * window. When a Throttle is installed and the message is not pinned to HTTP/1, it applies a
 * block-after-limit check on the shared IMSessionManager and tries to hand the request to the IM
 * SDK's HTTP channel. That channel needs a config mode of 1 or 2, a matching host, and a path that
 * passes allow or deny lists loaded once into ChatClient statics. If that route is skipped or
 * refused, the message goes to HttpDispatcher for HTTP/1.x or HttpEngine for HTTP/2, chosen per
 * host from ProtocolCache and the global HTTP/2 switch.
 */
package com.lorvavan.common.http;

import android.text.TextUtils;

import com.im.imlogic.LVIMSDK;

import app.network3.NetConfig;

import app.sync.DeviceInfo;

import app.context.AppGlobals;

import app.bridge2.AppBridge;

import app.chat.report.ChatClient;

import app.chat.report.SendMessageCallback;

import app.config2.RemoteConfig;

import app.network.NetworkConfig;

import app.common.utils.AppUtils;


import com.lorvavan.live.utils.AppInfoHelper;

import com.live.imutil.IMSessionManager;

import app.net6.ProtocolCache;

import app.http4.HttpDispatcher;

import network.okhttp.HttpEngine;

import app.text.UiHelper;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import okhttp3.Protocol;

/**
 * Lazily created singleton; remoteLimit and timeWindowMinutes are instance fields that send()
 * rewrites whenever settings exist, so they hold the values from the latest call.
 */
public class HttpManager {
    public enum HttpProtocol {
        HTTP_1x, // http1.0/1.1
        HTTP_20, // http2.0
    }

    public static HttpManager instance;

    /**
     * Request cap read from remote config with -1 as the default; a limit of 0 leaves requests
     * unthrottled.
     */
    public int remoteLimit = 0;
    /**
     * Block period in minutes, turned into milliseconds on the session; also read with -1 as the
     * default.
     */
    public int timeWindowMinutes = 0;

    /**
     * Checks for null again inside the class lock, so two threads that both saw null on the first
     * check build only one instance.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marker type with no methods; the installed throttle must be an IMSessionManager, because
     * send() casts it to that type.
     */
    public interface Throttle {
    }

    public static Throttle throttle;


    /**
     * Picks the sender from the global HTTP/2 switch alone, with no per-host cache or IM route. It
     * passes true to HttpEngine.sendMsg where sendWithProtocol passes false, and exceptions
     * propagate to the caller.
     */
    public static void sendMessage(HttpMsg httpMsg) throws Exception {
        HttpProtocol protocol = NetworkConfig.isHttp2Enabled() ? HttpProtocol.HTTP_20 : HttpProtocol.HTTP_1x;
        switch (protocol) {
            case HTTP_1x:
                HttpDispatcher.getInstance();
                HttpDispatcher.performRequest(httpMsg);
                break;
            case HTTP_20:
                HttpEngine.getInstance().sendMsg(httpMsg, true);
                break;
        }
    }

    /**
     * Returns 0 without sending for a null message, or when NetworkConfig has no context or
     * privacy is not authorized. It also returns 0 when the IM route accepts the request;
     * otherwise it returns the result of the chosen dispatcher.
     */
    public int send(HttpMsg msg) {
        if (msg == null) return 0;

        boolean authorized = NetworkConfig.context != null && AppInfoHelper.isPrivacyAuthorized();
        if (!authorized) return 0;

        // Remote config is reread on every send, not cached. Each section and key name is rebuilt
        // from bytes XORed with a two-byte key; the counter k wraps at 2, so byte i uses key[i %
        // 2].
        if (AppGlobals.settings != null) {
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            byte[] limitSection = {};
            byte[] limitSectionKey = {125, 103};
            for (int i = 0, k = 0; i < limitSection.length; i++, k++) {
                if (k >= 2) k = 0;
                limitSection[i] ^= limitSectionKey[k];
            }
            String limitSectionName = new String(limitSection, StandardCharsets.UTF_8);
            byte[] limitName = {};
            byte[] limitNameKey = {103, 116};
            for (int i = 0, k = 0; i < limitName.length; i++, k++) {
                if (k >= 2) k = 0;
                limitName[i] ^= limitNameKey[k];
            }
            remoteLimit = RemoteConfig.getInt(limitSectionName, new String(limitName, StandardCharsets.UTF_8), -1);
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            byte[] windowSection = {};
            byte[] windowSectionKey = {94, 102};
            for (int i = 0, k = 0; i < windowSection.length; i++, k++) {
                if (k >= 2) k = 0;
                windowSection[i] ^= windowSectionKey[k];
            }
            String windowSectionName = new String(windowSection, StandardCharsets.UTF_8);
            byte[] windowName = {};
            byte[] windowNameKey = {90, 5};
            for (int i = 0, k = 0; i < windowName.length; i++, k++) {
                if (k >= 2) k = 0;
                windowName[i] ^= windowNameKey[k];
            }
            timeWindowMinutes = RemoteConfig.getInt(windowSectionName, new String(windowName, StandardCharsets.UTF_8), -1);
        }
        // The throttle and the IM route apply only with an installed throttle and a message not
        // pinned to HTTP/1; otherwise control goes straight to the fallback send.
        if (null != throttle && !msg.useHttp1) {
            int limit = remoteLimit;
            int minutes = timeWindowMinutes;
            // The session keeps the limit, interval, request count and block state across calls;
            // this method reads and resets the count but never increments it.
            IMSessionManager session = (IMSessionManager) throttle;
            // Apply the remote limit and its time window when they change
            if (session.limit == 0 && session.intervalMillis == 0L || session.limit != limit) {
                session.limit = limit;
                // The interval is refreshed only together with the limit, so a new window with an
                // unchanged limit keeps the old interval. Minutes are multiplied as int before
                // widening: 5 minutes gives 300000 ms, and values above 35791 would overflow.
                session.intervalMillis = minutes * 60000;
            }
            long now = System.currentTimeMillis();
            boolean allowed;
            // Blocking starts once requestCount exceeds a nonzero limit, and the first refused
            // call stamps blockStartTime. Example: with limit 10, count 11 and interval 300000,
            // calls are refused until 300000 ms after that stamp; then block time, last-request
            // time and count reset to zero and the call is allowed. An interval of 0 keeps
            // refusing, since this method resets only in the elapsed branch. With both remote
            // values at their -1 default, count 0 already exceeds -1, but the negative interval
            // fails the elapsed check, so the state resets and the call is allowed.
            if (session.limit != 0 && session.requestCount > session.limit) {
                if (session.blockStartTime == 0L) {
                    session.blockStartTime = System.currentTimeMillis();
                }
                if (session.intervalMillis == 0L || now - session.blockStartTime < session.intervalMillis) {
                    allowed = false;
                } else {
                    session.blockStartTime = 0L;
                    session.lastRequestTime = 0L;
                    session.requestCount = 0;
                    allowed = true;
                }
            } else {
                allowed = true;
            }
            // A refused request skips only the IM route; it still falls through to the regular
            // send below.
            if (allowed) {
                IMSessionManager imManager = ((IMSessionManager) throttle);
                boolean enqueueSuccess = false;
                // Any failure below falls back to the regular HTTP send
                imSend:
                {
                    // The global config mode must be 1 (allow list) or 2 (deny list); any other
                    // value keeps the request on HTTP.
                    int mode = AppUtils.getConfigInt();
                    if (1 != mode && 2 != mode) break imSend;
                    // A prebuilt msg.url wins over getUrl(); when msg.url is empty, buildUrl()
                    // fills it in later, before sending.
                    String reportUrl = msg.url;
                    String url = msg.getUrl();
                    if (!TextUtils.isEmpty(reportUrl)) url = reportUrl;
                    if (TextUtils.isEmpty(url)) break imSend;
                    // An SDK flag of 0 disables HTTP over IM, and the message itself must also
                    // allow it through canSendViaIm().
                    if (0 == LVIMSDK.isHttpMessageEnabled()) break imSend;
                    if (!msg.canSendViaIm()) break imSend;
                    boolean verified = false;
                    if (!TextUtils.isEmpty(url)) {
                        boolean modeSupported = true;
                        // ChatClient.logEnabled marks the lists as loaded. The first caller loads
                        // the mode, deny list and allow list under the class lock, rechecking the
                        // flag, then sets it. On that first call modeSupported stays true, and the
                        // mode is checked only by the path branches below.
                        if (ChatClient.logEnabled) {
                            int checkMode = ChatClient.retryCount;
                            modeSupported = 1 == checkMode || 2 == checkMode;
                        } else {
                            synchronized (ChatClient.class) {
                                if (!ChatClient.logEnabled) {
                                    ChatClient.retryCount = AppUtils.getConfigInt();
                                    String hostsDenied = AppUtils.getConfigKey();
                                    if (!TextUtils.isEmpty(hostsDenied)) {
                                        byte[] separator = {46};
                                        byte[] separatorKey = {2, -99};
                                        for (int i = 0, k = 0; i < 1; i++, k++) {
                                            if (k >= 2) k = 0;
                                            separator[i] ^= separatorKey[k];
                                        }
                                        // Deny entries are split on a separator byte XORed with
                                        // its key; the field is not assigned when the config value
                                        // is empty, and the allow list below follows the same
                                        // rule.
                                        ChatClient.deniedNames = hostsDenied.split(new String(separator, StandardCharsets.UTF_8));
                                    }
                                    String hostsAllowed = AppUtils.getConfigString();
                                    if (!TextUtils.isEmpty(hostsAllowed)) {
                                        byte[] separator = {-109};
                                        byte[] separatorKey = {-65, 27};
                                        for (int i = 0, k = 0; i < 1; i++, k++) {
                                            if (k >= 2) k = 0;
                                            separator[i] ^= separatorKey[k];
                                        }
                                        ChatClient.allowedNames = hostsAllowed.split(new String(separator, StandardCharsets.UTF_8));
                                    }
                                    ChatClient.logEnabled = true;
                                }
                            }
                        }
                        if (modeSupported) {
                            // A URL that fails to parse leaves urlObj null, so verified stays
                            // false and the IM route is skipped.
                            URL urlObj = null;
                            try {
                                urlObj = new URL(url);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable e) {
                                e.getStackTrace();
                            }
                            if (null != urlObj) {
                                byte[] hostSeparator = {};
                                byte[] hostSeparatorKey = {18, -72};
                                for (int i = 0, k = 0; i < hostSeparator.length; i++, k++) {
                                    if (k >= 2) k = 0;
                                    hostSeparator[i] ^= hostSeparatorKey[k];
                                }
                                // The scheme and host, joined by a built separator, must equal the
                                // base URL, or the app id when networkEnv is set, or the region
                                // otherwise; the port and path play no part in this check.
                                String hostName = urlObj.getProtocol() + new String(hostSeparator, StandardCharsets.UTF_8) + urlObj.getHost();
                                if ((TextUtils.equals(hostName, NetConfig.getBaseUrl())) || TextUtils.equals(hostName, NetConfig.networkEnv ? NetConfig.appId : DeviceInfo.getRegion())) {
                                    String urlPath = urlObj.getPath();
                                    int pathMode = ChatClient.retryCount;
                                    // Mode 1 accepts only listed paths, mode 2 rejects listed paths
                                    if (1 == pathMode) {
                                        // Mode 1 verifies only on an exact path match, and an
                                        // empty entry met while the path is also empty ends the
                                        // scan unverified. Example: allowed {"/a", "/b"} with path
                                        // "/b" verifies on the second entry.
                                        if (null != ChatClient.allowedNames && ChatClient.allowedNames.length > 0) {
                                            for (int i = 0; i < ChatClient.allowedNames.length; i++) {
                                                if (null != ChatClient.allowedNames[i] && null != urlPath && ChatClient.allowedNames[i].contentEquals(urlPath)) {
                                                    verified = true;
                                                    break;
                                                } else if (TextUtils.isEmpty(ChatClient.allowedNames[i]) == TextUtils.isEmpty(urlPath) && TextUtils.isEmpty(ChatClient.allowedNames[i])) {
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (2 == pathMode) {
                                        // Mode 2 starts verified and clears it on an exact match
                                        // with a denied entry, or when entry and path are both
                                        // empty; a mode other than 1 or 2 leaves verified false.
                                        verified = true;
                                        if (null != ChatClient.deniedNames && ChatClient.deniedNames.length > 0) {
                                            for (int i = 0; i < ChatClient.deniedNames.length; i++) {
                                                if (null != ChatClient.deniedNames[i] && null != urlPath && ChatClient.deniedNames[i].contentEquals(urlPath)) {
                                                    verified = false;
                                                    break;
                                                } else if (TextUtils.isEmpty(ChatClient.deniedNames[i]) == TextUtils.isEmpty(urlPath) && TextUtils.isEmpty(ChatClient.deniedNames[i])) {
                                                    verified = false;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Even a verified request stays on HTTP while ChatClient.suspended is set.
                    if (!verified) break imSend;
                    if (ChatClient.suspended) break imSend;
                    if (TextUtils.isEmpty(reportUrl)) {
                        try {
                            // Builds msg.url only when no prebuilt URL was present; a failure here
                            // abandons the IM route.
                            msg.buildUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                            break imSend;
                        }
                    }
                    String reqUrl = msg.url;
                    String method;
                    // Only GET and POST get an IM method name, built from XORed bytes; every other
                    // method goes to the fallback send.
                    switch (msg.method) {
                        case GET: {
                            byte[] methodBytes = {};
                            byte[] methodKey = {-4, 57};
                            for (int i = 0, k = 0; i < methodBytes.length; i++, k++) {
                                if (k >= 2) k = 0;
                                methodBytes[i] ^= methodKey[k];
                            }
                            method = new String(methodBytes, StandardCharsets.UTF_8);
                            break;
                        }
                        case POST: {
                            byte[] methodBytes = {};
                            byte[] methodKey = {-87, 117};
                            for (int i = 0, k = 0; i < methodBytes.length; i++, k++) {
                                if (k >= 2) k = 0;
                                methodBytes[i] ^= methodKey[k];
                            }
                            method = new String(methodBytes, StandardCharsets.UTF_8);
                            break;
                        }
                        default:
                            break imSend;
                    }
                    HashMap<String, String> params = null;
                    // Header values are URL-decoded in place, using a charset name built from
                    // XORed bytes, so msg.headers keeps the decoded values whichever route sends
                    // it. A decode failure abandons the IM route after earlier entries have
                    // already been replaced.
                    Map<String, String> upload = msg.headers;
                    if (null != upload && upload.size() > 0) {
                        Iterator<Map.Entry<String, String>> iterator = upload.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            String value = entry.getValue();
                            try {
                                if (!TextUtils.isEmpty(value)) {
                                    byte[] charsetBytes = {};
                                    byte[] charsetKey = {117, 30};
                                    for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                                        if (k >= 2) k = 0;
                                        charsetBytes[i] ^= charsetKey[k];
                                    }
                                    value = URLDecoder.decode(value, new String(charsetBytes, StandardCharsets.UTF_8));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                break imSend;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break imSend;
                            }
                            entry.setValue(value);
                        }
                    }
                    // Params are split into pairs, then each pair into key and value on a
                    // separator from DecoderHolder, and both parts are URL-decoded. An empty pair
                    // or an empty key abandons the IM route. A pair with only a key, or one ending
                    // in the separator since split drops trailing empties, maps to an empty
                    // string, and parts after the second are ignored. params stays null when
                    // msg.params is empty.
                    String paramStr = msg.params;
                    if (!TextUtils.isEmpty(paramStr)) {
                        params = new HashMap<>();
                        byte[] pairSeparator = {44};
                        byte[] pairSeparatorKey = {10, -82};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) k = 0;
                            pairSeparator[i] ^= pairSeparatorKey[k];
                        }
                        String[] paramsArray = paramStr.split(new String(pairSeparator, StandardCharsets.UTF_8));
                        if (null == paramsArray || paramsArray.length <= 0) break imSend;
                        for (int i6 = 0; i6 < paramsArray.length; i6++) {
                            if (TextUtils.isEmpty(paramsArray[i6])) {
                                break imSend;
                            }
                            String[] keyvalue = paramsArray[i6].split(DecoderHolder.decoder.decode(new byte[]{99}, new byte[]{}));
                            if (TextUtils.isEmpty(keyvalue[0])) {
                                break imSend;
                            } else {
                                String key = "";
                                try {
                                    key = URLDecoder.decode(keyvalue[0], DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    break imSend;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break imSend;
                                }
                                if (1 == keyvalue.length) {
                                    params.put(key, "");
                                    continue;
                                }
                                String value = "";
                                if (!TextUtils.isEmpty(keyvalue[1])) {
                                    try {
                                        value = URLDecoder.decode(keyvalue[1], DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        break imSend;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break imSend;
                                    }
                                }
                                params.put(key, value);
                            }
                        }
                    }
                    // The SDK signals acceptance by returning 0, and only then does send() return
                    // 0 without an HTTP dispatch; the callback receives the session manager, the
                    // message and the request URL.
                    SendMessageCallback callback = new SendMessageCallback(imManager, msg, reqUrl, new HashMap<>());
                    Objects.requireNonNull(ChatClient.getInstance());
                    enqueueSuccess = 0 == LVIMSDK.sharedInstance().sendHttpMessage(reqUrl, method, params, upload, 10000, 10000, null, callback);
                }
                if (enqueueSuccess) {
                    return 0;
                }
            }
        }

        // Messages pinned to HTTP/1 skip the host lookup and always go through HttpDispatcher.
        if (msg.useHttp1) {
            return sendWithProtocol(msg, HttpProtocol.HTTP_1x);
        }

        // HTTP/2 is the default, replaced by the protocol cached for the URL's host; a malformed
        // URL is reported and keeps the default. The global switch then overrides both: with
        // HTTP/2 off, every message goes as HTTP/1.x. Any protocol other than HTTP_2, such as a
        // cached HTTP_1_1, maps to HTTP_1x.
        Protocol protocol = Protocol.HTTP_2; // default protocol is HTTP2.0
        try {
            String url = msg.getUrl();
            URL realUrl = new URL(url);
            String realHost = realUrl.getHost();
            ProtocolCache protocolCache = ProtocolCache.getInstance();
            if (protocolCache.protocols.containsKey(realHost)) {
                protocol = protocolCache.protocols.get(realHost);
            }
        } catch (MalformedURLException e) {
            NetworkConfig.report(UiHelper.newBuilderFrom("HttpManager.send(HttpMsg msg) : MalformedURLException url : ").append(msg.url).toString());

            e.printStackTrace();
        }

        if (!NetworkConfig.isHttp2Enabled()) {
            protocol = Protocol.HTTP_1_1;
        }
        return sendWithProtocol(msg, protocol == Protocol.HTTP_2 ? HttpProtocol.HTTP_20 : HttpProtocol.HTTP_1x);
    }

    /**
     * Returns the dispatcher's result for the given protocol: HTTP/1.x goes through
     * HttpDispatcher.enqueue, and HTTP/2 through HttpEngine.sendMsg with false.
     */
    public final int sendWithProtocol(HttpMsg msg, HttpProtocol protocol) {
        int result = 0;
        switch (protocol) {
            case HTTP_1x:
                return HttpDispatcher.getInstance().enqueue(msg);
            case HTTP_20:
                return HttpEngine.getInstance().sendMsg(msg, false);
            default:
                break;
        }
        return result;
    }

}
