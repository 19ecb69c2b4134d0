/*
 * Builds the network requests of a payment flow and the holders that read their responses. Each
 * request class extends SessionManager.ApiRequest and stores its inputs and callback in the
 * constructor. getUrl joins getServerHost with a decoded path, and getParams fills a parameter
 * map. parseErrorCode wraps a non-empty raw response in a ResponseUtils.JsonResponse, stores it in
 * payload and returns 1 for success or 2 for failure. Field names and paths are kept as byte
 * arrays and become text through decode or DecoderHolder.decoder only where they are used.
 */
package app.net5;

import android.text.TextUtils;
import android.util.Base64;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.pay.BasePayManager;
import app.risk.RiskSdkInitializer;
import app.sync.DeviceInfo;
import app.text.UiHelper;
import util.AppUtils;
import app.util5.EventCallback;

import com.lorvavan.flavor.HertzCommonFlavor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtils {

    public static final int BASE_CODE = 0;

    static {
        decode(new byte[]{}, new byte[]{79, 89});
    }

    /**
     * XORs the data with the repeating key over its whole length and reads it as UTF-8.
     */
    static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    /**
     * XORs the first {@code count} bytes of the data with the repeating key and reads it as UTF-8.
     */
    static String decode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        // A count larger than the array is capped by the data length, so a count of 20 on a
        // shorter array simply processes the whole array.
        for (int i = 0; i < count && i < data.length; i++, keyIndex++) {
            // The key index wraps on its own, apart from the data index, so a three-byte array
            // under a two-byte key is XORed with key[0], key[1], key[0].
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Works in place and changes the caller's array, so decoding the same array twice
            // would XOR it back to its stored bytes; each call site passes a new array literal.
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Get server host
     */
    public static final String getServerHost() {
        // AppUtils.enabled chooses between the NetConfig base URL and the host from DeviceInfo;
        // every request's getUrl appends its own path to this value.
        return AppUtils.enabled ? NetConfig.getBaseUrl() : DeviceInfo.getDefaultHost();
    }

    public static final String encodeUrl(String value) {
        // Null or empty input returns null rather than an empty string, and so does any failure
        // while encoding, since result is still null then.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String result = null;
        try {
            result = URLEncoder.encode(value, decode(new byte[]{}, new byte[]{-11, -61}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Submits an order payload. The extra value is URL-encoded once here in the constructor, while
     * the payload and the callback URL are encoded only when getParams runs.
     */
    public static class SubmitRequest extends SessionManager.ApiRequest {

        public String fieldName;
        public String merchantId;
        public String payload4;
        public String callback6;
        public String version;
        public String encodedExtra;

        public SubmitRequest(final String merchantId, final String payload, final String callbackUrl, final String version,
                             final String extra, final EventCallback callback) {

            super(true);
            fieldName = decode(new byte[]{-79}, new byte[]{-128, 88}, 1);
            this.merchantId = merchantId;
            this.payload4 = payload;
            callback6 = callbackUrl;
            this.version = version;
            encodedExtra = encodeUrl(extra);

            // Each request turns off the inherited shouldLog flag and hands its EventCallback to
            // the base class's callback field; the constructors below repeat this step.
            shouldLog = false;
            this.callback = callback;
        }

        @Override
        public int parseErrorCode(String response) {
            // An empty response fails with 2 before payload is assigned, so payload is left
            // untouched in that case.
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ResponseUtils.JsonResponse jsonResponse = new ResponseUtils.JsonResponse(response);
            jsonResponse.extra = new ParamsInfo(jsonResponse.data);
            payload = jsonResponse;
            // Success here depends only on the response carrying a data object and not on its
            // code, unlike the other requests in this file.
            return (null != jsonResponse.data) ? 1 : 2;
        }

        @Override
        public String getUrl() {
            final String url = getServerHost() + decode(new byte[]{}, new byte[]{-5, 93}, 20);
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            final String keyPayload = payload4;
            String encryptedData = null;
            // The payload is turned into bytes in a decoded charset and Base64-encoded with
            // Base64.DEFAULT, which inserts line breaks; it is then URL-encoded when put into the
            // map. An empty payload or a failed conversion leaves encryptedData null.
            if (!TextUtils.isEmpty(keyPayload)) {
                byte[] encryptedDataBytes = null;
                try {
                    encryptedDataBytes = keyPayload.getBytes(decode(new byte[]{}, new byte[]{67, 63}, 5));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (null != encryptedDataBytes && encryptedDataBytes.length > 0) {
                    encryptedData = Base64.encodeToString(encryptedDataBytes, Base64.DEFAULT);
                    if (TextUtils.isEmpty(encryptedData)) {
                        encryptedData = null;
                    }
                }
            }
            // Keys come from the shared DecoderHolder.decoder. Values may be null, because
            // encodeUrl returns null for empty input and the stored fields are not checked.
            final Map<String, String> params = new HashMap<>();
            final StringDecoder codec = DecoderHolder.decoder;
            params.put(codec.decode(new byte[]{}, new byte[]{}), fieldName);
            params.put(codec.decode(new byte[]{}, new byte[]{}), encodeUrl(encryptedData));
            params.put(codec.decode(new byte[]{}, new byte[]{}), encodeUrl(callback6));
            params.put(codec.decode(new byte[]{}, new byte[]{}), version);
            params.put(codec.decode(new byte[]{}, new byte[]{}), encodedExtra);
            params.put(codec.decode(new byte[]{}, new byte[]{}), merchantId);
            return params;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }
    }

    public static class ParamsInfo {
        public ParamsInfo(JSONObject data) {
            if (null != data) {
                final StringDecoder codec = DecoderHolder.decoder;
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            }
        }
    }

    /**
     * Sends an order ID together with a notify URL; only the URL is URL-encoded, and the order ID
     * goes out as given.
     */
    public static class OrderRequest extends SessionManager.ApiRequest {

        public String orderId;
        public String notifyUrl;

        public OrderRequest(final String orderId, final String notifyUrl, final EventCallback callback) {
            super(true);
            this.orderId = orderId;
            this.notifyUrl = notifyUrl;

            shouldLog = false;
            this.callback = callback;
        }

        @Override
        public int parseErrorCode(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ResponseUtils.JsonResponse jsonResponse = new ResponseUtils.JsonResponse(response);
            payload = jsonResponse;
            // Only a response code of exactly 200 counts as success; the data object is not
            // checked, and nothing is parsed into extra.
            return (200 == jsonResponse.code) ? 1 : 2;
        }

        @Override
        public String getUrl() {
            final String url = getServerHost() + decode(new byte[]{}, new byte[]{-118, -127}, 17);
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            final Map<String, String> params = new HashMap<>();
            params.put(decode(new byte[]{}, new byte[]{61, -40}), orderId);
            params.put(decode(new byte[]{}, new byte[]{-87, 27}), encodeUrl(notifyUrl));
            return params;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }
    }

    public static class QueryRequest extends SessionManager.ApiRequest {

        public String queryId;

        public QueryRequest(final String queryId, final EventCallback callback) {
            super(true);
            this.queryId = queryId;

            shouldLog = false;
            this.callback = callback;
        }

        @Override
        public int parseErrorCode(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ResponseUtils.JsonResponse jsonResponse = new ResponseUtils.JsonResponse(response);
            // QueryResult is built even when data is null, which leaves its name and value null;
            // the request still succeeds when the code is 200.
            jsonResponse.extra = new QueryResult(jsonResponse.data);
            payload = jsonResponse;
            return (200 == jsonResponse.code) ? 1 : 2;
        }

        @Override
        public String getUrl() {
            final String url = getServerHost() + decode(new byte[]{}, new byte[]{22, 103}, 17);
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            final HashMap<String, String> params = new HashMap<>();
            final StringDecoder codec = DecoderHolder.decoder;
            // This decoded key is handed to UiHelper.putIntoMap together with
            // BasePayManager.flavorType and the map. The query ID and the token from
            // RiskSdkInitializer are added after it.
            final String key = codec.decode(new byte[]{}, new byte[]{});
            UiHelper.putIntoMap(new StringBuilder(), BasePayManager.flavorType, "", params, key);
            params.put(codec.decode(new byte[]{}, new byte[]{}), queryId);
            params.put(codec.decode(new byte[]{}, new byte[]{}), RiskSdkInitializer.getToken());
            return params;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }
    }

    public static class QueryResult {
        public String name;
        public String value;

        public QueryResult(JSONObject data) {
            if (null != data) {
                // optString yields an empty string, not null, for a missing key, so when data is
                // present both fields end up as non-null strings.
                name = data.optString(decode(new byte[]{}, new byte[]{-128, 110}));
                value = data.optString(decode(new byte[]{}, new byte[]{-38, 8}));
            }
        }
    }

    /** A checked purchase as the server returns it: its description and product name. */
    public static class ResultInfo {
        public String description;
        public String name;

        public ResultInfo(JSONObject data) {
            if (null != data) {
                final StringDecoder codec = DecoderHolder.decoder;
                description = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                name = data.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    public static class ProductInfo {
        public String productId;
        public String productName;
        public String productType;

        /**
         * Null data leaves all three fields null; when data is present, a missing key gives an
         * empty string instead.
         */
        public ProductInfo(JSONObject data) {
            if (null != data) {
                final StringDecoder codec = DecoderHolder.decoder;
                productId = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                productName = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                productType = data.optString(codec.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    public static class InitRequest extends SessionManager.ApiRequest {

        public String appId;

        public InitRequest(final String appId, final EventCallback callback) {
            super(true);
            this.appId = appId;

            shouldLog = false;
            this.callback = callback;
        }

        @Override
        public int parseErrorCode(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ResponseUtils.JsonResponse jsonResponse = new ResponseUtils.JsonResponse(response);
            jsonResponse.extra = new ProductInfo(jsonResponse.data);
            payload = jsonResponse;
            // Needs both a code of 200 and a data object; for example, code 200 without data
            // returns 2, and ProductInfo then holds only null fields.
            return (200 == jsonResponse.code && null != jsonResponse.data) ? 1 : 2;
        }

        @Override
        public String getUrl() {
            final String url = getServerHost() + decode(new byte[]{}, new byte[]{105, -123}, 10);
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            final Map<String, String> params = new HashMap<>();
            params.put(decode(new byte[]{}, new byte[]{48, 5}), appId);
            // The flavor type from HertzCommonFlavor is turned into text by concatenating it with
            // an empty string.
            params.put(decode(new byte[]{}, new byte[]{49, 69}), HertzCommonFlavor.getFlavorType() + "");
            return params;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }
    }

    /**
     * Asks for configuration with an order token and the current session ID, and parses the answer
     * into a ResponseInfo.
     */
    public static class ConfigRequest extends SessionManager.ApiRequest {

        public String orderToken;

        public ConfigRequest(final String orderToken, final EventCallback callback) {
            super(true);
            this.orderToken = orderToken;

            shouldLog = false;
            this.callback = callback;
        }

        @Override
        public int parseErrorCode(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ResponseUtils.JsonResponse jsonResponse = new ResponseUtils.JsonResponse(response);
            jsonResponse.extra = new ResponseInfo(jsonResponse.data);
            payload = jsonResponse;
            return (200 == jsonResponse.code && null != jsonResponse.data) ? 1 : 2;
        }

        @Override
        public String getUrl() {
            final String url = getServerHost() + decode(new byte[]{}, new byte[]{-55, 20}, 13);
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            final Map<String, String> params = new HashMap<>();
            params.put(decode(new byte[]{}, new byte[]{-74, 15}), orderToken);
            // The session ID comes from app.session4.SessionManager, a different class from the
            // SessionManager whose ApiRequest these requests extend.
            params.put(decode(new byte[]{}, new byte[]{8, -101}), app.session4.SessionManager.instance.getSessionId());
            return params;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }
    }

    public static class ResponseInfo {
        public String message;
        /**
         * Stays -1 only when data is null, and then isSuccess and isRejected are both false.
         */
        public int status = -1;

        public ResponseInfo(JSONObject data) {
            if (null != data) {
                final StringDecoder codec = DecoderHolder.decoder;
                // optInt returns 0 for a missing or non-numeric status, and isSuccess counts 0 as
                // success.
                status = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                message = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));
                data.optString(codec.decode(new byte[]{}, new byte[]{}));

            }
        }

        public boolean isSuccess() {
            return 0 == status;
        }

        /**
         * Status 2 marks rejection; any status other than 0 and 2 is neither success nor
         * rejection.
         */
        public boolean isRejected() {
            return (2 == status);
        }
    }

}
