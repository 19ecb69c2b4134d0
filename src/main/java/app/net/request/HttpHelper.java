/*
 * Offers static entry points for user-related requests, plus a paged request type. submitRequest
 * wraps its arguments in a BIN request and hands it to the shared HttpManager instance. sendReport
 * forwards to RequestHelper.requestForUser only when the current session is customized, and it
 * wraps the listener in a ProfileUpdateListener. dispatch chooses a source code by comparing the
 * given id with the current session id. CustomRequest carries user, device, channel, version and
 * paging values in its extra parameters, and its parser yields a Result2 payload or a failure
 * code.
 */
package app.net.request;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util5.EventCallback;
import app.network3.NetConfig;
import app.net.request.SessionManager.ApiRequest;
import app.session4.ProfileUpdateListener;
import app.session4.RequestHelper;
import app.session4.RoomBean;
import app.net.request.SessionManager;
import codec.DecoderHolder;

public class HttpHelper {

    public static final int DEFAULT_TYPE = 0;

    static {
        xorDecode(new byte[]{}, new byte[]{-34, 15});
    }

    /**
     * Returns nothing, so any outcome can reach the caller only through the listener passed into
     * the BIN request.
     */
    public static void submitRequest(final RoomBean session, String video, final String credentials, final EventCallback listener) {
        BIN request = new BIN(session, video, credentials, listener);
        HttpManager.getInstance().send(request);
    }

    public static void sendReport(final EventCallback profileListener, final String name) {
        // When the session is not customized, no request is made and profileListener is never
        // invoked here.
        if (app.session4.SessionManager.instance.isCustomized()) {
            String sessionId = app.session4.SessionManager.instance.getSessionId();
            RequestHelper.requestForUser(sessionId, new ProfileUpdateListener(profileListener), name);
        }
    }

    public static void dispatch(final String heh, final EventCallback listener, final String tvChoice) {
        String myId = app.session4.SessionManager.instance.getSessionId();
        // 1 when the id is the current user's own, 3 otherwise
        int source;
        // TextUtils.equals treats two nulls as equal, so a null id with a null session id gives
        // source 1.
        if (TextUtils.equals(heh, myId)) {
            source = 1;
        } else {
            source = 3;
        }
        RequestHelper.requestWithType(heh, source, listener, tvChoice);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The key restarts from its first byte each time it runs out, so the data can be
            // longer than the key.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * An empty type that CustomRequest.parseErrorCode stores as its payload on success.
     */
    public static class Result2 {
    }

    public static class CustomRequest extends ApiRequest {
        /**
         * This default of "" is overwritten by the constructor, even when the argument passed in
         * is null.
         */
        public String channel = "";
        public String deviceId;
        public String version;
        public String userId;
        public int pageIndex;
        public int pageSize;

        public CustomRequest(EventCallback listener, String deviceId, String version, String channel, String userId, int pageIndex, int pageSize) {
            super(true);
            // The listener is stored as given, and a null one is not replaced with a NoopCallback.
            this.callback = listener;
            this.deviceId = deviceId;
            this.version = version;
            this.channel = channel;
            this.userId = userId;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        public int parseErrorCode(String content) {
            try {
                // Null content throws here, and the catch below turns that into 2, just as it does
                // for empty content.
                if (content.isEmpty()) {
                    return 2;
                }
                JSONObject root = new JSONObject(content);
                // optJSONObject returns null when the key is absent, and the optString calls below
                // then throw, which also ends in 2.
                JSONObject result = root.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-33, 96}));
                Result2 recommend = new Result2();
                result.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                result.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                payload = recommend;
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        public String getUrl() {
            return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-7, -16});
        }

        @Override
        public Map<String, String> getParams() {
            // No form parameters are sent; every value travels in getExtraParams.
            return null;
        }

        @Override
        public Map<String, String> getExtraParams() {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), userId);
            extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), deviceId);
            extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), channel);
            extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), version);
            // Paging depends on the index. With pageIndex 2 and pageSize 20, both "2" and "20" are
            // sent. With pageIndex 0, a single "0" entry is sent and pageSize is left out.
            if (pageIndex != 0) {
                extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageIndex));
                extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(pageSize));
            } else {
                extraParams.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(0));
            }
            return extraParams;
        }
    }
}
