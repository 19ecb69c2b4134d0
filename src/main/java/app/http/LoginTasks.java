/*
 * Defines two API requests built on SessionManager.ApiRequest: a login request that sends the
 * fields of a RoomBean, and a code request that sends the SDK key. Each builds its URL from
 * NetConfig's base plus a path produced by XOR over a byte array, returns no plain params, and
 * puts its form fields in getExtraParams. parseErrorCode turns the server reply into a result.
 * LoginRequest saves the returned token, picks the payload and flags new users, while CodeRequest
 * reads a numeric code from the reply.
 */
package app.http;

import android.text.TextUtils;

import config.AppConfig;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import textutil.BuilderUtils;
import app.log.FileLogger;
import app.network3.NetConfig;
import app.text.UiHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

import com.lorvavan.live.utils.CommonsSDK;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTasks {

    /**
     * Starting value for the error code in both parseErrorCode methods; CodeRequest overwrites it
     * with the parsed code or -1.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Login request that marks itself as a login call and asks the base class to add a hash
     * signature.
     */
    public static class LoginRequest extends app.net.request.SessionManager.ApiRequest {

        /**
         * Login input. getExtraParams reads it and may change its mode, subtitle and owner name in
         * place, and parseErrorCode falls back to it as the payload.
         */
        public RoomBean request = null;
        /**
         * When true, the payload comes from the current session4 SessionManager session instead of
         * the response JSON.
         */
        public boolean useRemote;

        public LoginRequest(RoomBean request, boolean useRemote, EventCallback callback) {
            // Passes true for the same base-constructor flag that CodeRequest names awaitLocation.
            super(true);
            this.request = request;
            this.useRemote = useRemote;
            this.callback = callback;
            this.isLoginRequest = true;
            this.addHashSign = true;
        }

        @Override
        public String getUrl() {
            String baseUrl = NetConfig.getBaseUrl();
            byte[] encoded = {};
            byte[] key = {-23, 108};
            // XOR with the repeating key
            for (int i = 0; i < encoded.length; i++) {
                encoded[i] ^= key[i % key.length];
            }
            return baseUrl + new String(encoded, StandardCharsets.UTF_8);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        /**
         * Builds the form fields. Values are URL-encoded with the platform default charset, except
         * name2, the room type, two fixed values and the final empty entry. Special status codes
         * add account, secret and extra fields; other codes send only the account and empty
         * strings for the two extras.
         */
        @Override
        public Map<String, String> getExtraParams() {
            RoomBean request = this.request;
            Map<String, String> parts = new HashMap<>();
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
            // Special accounts send three credential fields; the else branch sends the account
            // alone.
            if (request.statusCode.special) {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.account));
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.specialAccount));
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.specialSecret));
            } else {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.account));
            }
            // The optional field is left out entirely when empty rather than sent blank.
            if (!TextUtils.isEmpty(request.optionalParam)) {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.optionalParam));
            }
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.clientParam));
            if (request.statusCode.special) {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.specialExtra));
            } else {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(""));
            }
            if (request.statusCode.special) {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.specialInfo));
            } else {
                parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(""));
            }
            // Normalises the mode before sending: 106 and 107 become 104, and 109 becomes 108. For
            // example, mode 106 is sent as 104, and because the change is written back to
            // request.statusCode it stays 104 after this call.
            int mode = request.statusCode.mode;
            if (mode == 107 || mode == 106) {
                request.statusCode.mode = 104;
            }
            if (request.statusCode.mode == 109) {
                request.statusCode.mode = 108;
            }
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode("" + request.statusCode.mode));
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), request.name2);
            String roomTypeKey = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
            // The room type goes in through UiHelper.putIntoMap under roomTypeKey rather than
            // through a direct put.
            UiHelper.putIntoMap(new StringBuilder(), request.roomType, "", parts, roomTypeKey);
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.notice));
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
            // A null subtitle, and likewise a null owner name below, is replaced with "" on the
            // request itself, because URLEncoder.encode throws on null.
            if (request.subtitle == null) {
                request.subtitle = "";
            }
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.subtitle));
            if (request.ownerName == null) {
                request.ownerName = "";
            }
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), URLEncoder.encode(request.ownerPrefix + request.ownerName));
            parts.put(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), "");
            parts.toString();
            return parts;
        }

        /**
         * Logs the URL and response, then returns 2 after calling resetState unless the reply has
         * code 200 with a token. On success it stores the token in the request-layer
         * SessionManager, sets payload and returns 1.
         */
        @Override
        public int parseErrorCode(String response) {
            int errorCode = DEFAULT_CODE;
            StringBuilder message = new StringBuilder().append(AppConfig.decoder.decode(new byte[]{}, new byte[]{})).append(getUrl());
            FileLogger.logTagged("",
                    BuilderUtils.appendDecodedAndBuild(AppConfig.decoder, new byte[]{}, new byte[]{}, message, response));
            boolean responseHasData = false;
            // Empty text, a JSON error, a missing field or any code other than 200 all leave
            // responseHasData false.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject dataObj;
                    int code = object.getInt(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                    if (code == 200) {
                        dataObj = object.getJSONObject(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                        String token = dataObj.getString(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
                        // The token goes to the request-layer SessionManager, not the session4 one
                        // used for the payload below.
                        app.net.request.SessionManager.instance.setToken(token);
                        responseHasData = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!responseHasData) {
                byte[] encoded = {};
                byte[] key = {-10, 98};
                // XOR with the repeating key
                for (int i = 0; i < encoded.length; i++) {
                    encoded[i] ^= key[i % key.length];
                }
                resetState(new String(encoded, StandardCharsets.UTF_8));
                // Returns before payload is set, so a failed login carries no payload.
                return 2;
            }
            boolean forbidden = false;
            RoomBean responseData = null;
            // With useRemote the session is read from session4.SessionManager; otherwise the
            // response is parsed again as a RoomBean with argument 3.
            if (useRemote) {
                responseData = SessionManager.instance.getSession();
            } else {
                responseData = RoomBean.fromJson(response, 3);
            }
            // A second parse reads a flag from a nested object. A missing object or flag counts as
            // 0, and only a value of 1 marks the user as new in PrefsStore and writes a log line.
            try {
                JSONObject dataObject = new JSONObject(response);
                JSONObject liveCreateRsp = dataObject.optJSONObject(AppConfig.decoder.decode(new byte[]{}, new byte[]{-95, 74}));
                forbidden = liveCreateRsp != null
                        && liveCreateRsp.optInt(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
            } catch (JSONException e) {
                forbidden = false;
                errorCode = DEFAULT_CODE;
            }
            if (forbidden) {
                PrefsStore.getInstance(AppGlobals.application).setNewUser(true);
                FileLogger.logTagged(AppConfig.decoder.decode(new byte[]{}, new byte[]{}),
                        AppConfig.decoder.decode(new byte[]{}, new byte[]{}));
            }
            // Falls back to the original request when no session or parsed RoomBean is available,
            // so payload is null only if request is.
            payload = responseData == null ? request : responseData;
            return 1;
        }
    }

    /**
     * Request that sends the CommonsSDK key and returns the numeric code from the reply.
     */
    public static class CodeRequest extends app.net.request.SessionManager.ApiRequest {

        /**
         * awaitLocation is passed to the base constructor unchanged.
         */
        public CodeRequest(boolean awaitLocation, EventCallback callback) {
            super(awaitLocation);
            this.callback = callback;
        }

        @Override
        public String getUrl() {
            String baseUrl = NetConfig.getBaseUrl();
            byte[] encoded = {};
            byte[] key = {121, 127};
            // XOR with the repeating key
            for (int i = 0; i < encoded.length; i++) {
                encoded[i] ^= key[i % key.length];
            }
            return baseUrl + new String(encoded, StandardCharsets.UTF_8);
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public Map<String, String> getExtraParams() {
            Map<String, String> parts = new HashMap<>();
            byte[] encoded = {};
            byte[] key = {-65, 10};
            // XOR with the repeating key
            for (int i = 0; i < encoded.length; i++) {
                encoded[i] ^= key[i % key.length];
            }
            parts.put(new String(encoded, StandardCharsets.UTF_8), CommonsSDK.getSdkKey());
            return parts;
        }

        /**
         * Reads the code as a string field and converts it with Integer.parseInt; a JSON error
         * gives -1. A non-numeric string throws NumberFormatException, which this method does not
         * catch.
         */
        @Override
        public int parseErrorCode(String response) {
            int errorCode = DEFAULT_CODE;
            try {
                JSONObject object = new JSONObject(response);
                byte[] encoded = {};
                byte[] key = {-70, -53};
                // XOR with the repeating key
                for (int i = 0; i < encoded.length; i++) {
                    encoded[i] ^= key[i % key.length];
                }
                errorCode = Integer.parseInt(object.getString(new String(encoded, StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                e.printStackTrace();
                errorCode = -1;
            }
            return errorCode;
        }
    }

}
