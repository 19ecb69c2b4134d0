package app.net5;


import android.text.TextUtils;

import app.config.ConfigResponse;
import app.net.request.SessionManager;
import app.pay.order.CallbackRelay;
import app.util5.EventCallback;
import codec.DecoderHolder;
import com.lorvavan.common.http.HttpManager;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The payment server's order API: the callback its requests answer through, and what their answers carry. */
public final class RequestApi {

    /** Read by the payment code before it builds a request, so that this class is initialised. */
    public static int state;

    /** The default flag of an order report. */
    public static int defaultFlag;

    private RequestApi() {
    }

    /** Gets an order request's outcome: 1 for success, any other code for failure, and the parsed response. */
    public interface ResultCallback {
        void onResult(int code, Object response);
    }

    /** An order's status as the server returns it. */
    public static class ApiStatus {
        public boolean success;
        public String message;
        public String detail;

        public ApiStatus(JSONObject data) {
            if (data != null) {
                success = data.optBoolean(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                message = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                detail = data.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /** A created order as the server returns it: its code (the server order id), user and payment data. */
    public static class ApiResult {
        public String code;
        public String userId;
        public String dataJson;
        public JSONObject data;

        public ApiResult(JSONObject json) {
            if (json != null) {
                code = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                userId = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                data = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                dataJson = data == null ? null : data.toString();
            }
        }
    }

    /**
     * Sends the consume report of a server order; 0 once it is sent, -1 for an empty order id. The
     * callback gets the answer with its consumed coins (ConfigResponse) as extra.
     */
    public static int submitRequest(String serverOrderId, ResultCallback callback) {
        if (TextUtils.isEmpty(serverOrderId)) {
            return -1;
        }
        PayRequest request = new PayRequest(new CallbackRelay(callback)) {
            @Override
            Object parseExtra(JSONObject data) {
                return new ConfigResponse(data);
            }
        };
        request.params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), serverOrderId);
        HttpManager.getInstance().send(request);
        return 0;
    }

    /**
     * A request to the payment server: the server host, a hidden path and hidden parameter names. An
     * answer with code 200 is a success (1), any other a failure (2); the callback gets the parsed answer.
     */
    public static class PayRequest extends SessionManager.ApiRequest {
        public final Map<String, String> params = new HashMap<>();

        public PayRequest(EventCallback callback) {
            super(true);
            shouldLog = false;
            this.callback = callback;
        }

        /** Puts the given values under the request's (hidden) parameter names. */
        void putAll(String... values) {
            for (String value : values) {
                params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), value);
            }
        }

        /** What the answer's data is read into for the callback; the order status by default. */
        Object parseExtra(JSONObject data) {
            return new ApiStatus(data);
        }

        @Override
        public String getUrl() {
            return RequestUtils.getServerHost() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }

        @Override
        public int parseErrorCode(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            ResponseUtils.JsonResponse jsonResponse = new ResponseUtils.JsonResponse(response);
            jsonResponse.extra = parseExtra(jsonResponse.data);
            payload = jsonResponse;
            return 200 == jsonResponse.code ? 1 : 2;
        }
    }

    /** Asks for the state of a store transaction before it is paid. */
    public static class QueryOrderRequest extends PayRequest {
        public QueryOrderRequest(String transactionId, EventCallback callback) {
            super(callback);
            putAll(transactionId);
        }
    }

    /** Checks an unfinished purchase of a product; the answer's extra is its result info. */
    public static class CheckPurchaseRequest extends PayRequest {
        public CheckPurchaseRequest(String skuId, EventCallback callback) {
            super(callback);
            putAll(skuId);
        }

        @Override
        Object parseExtra(JSONObject data) {
            return new RequestUtils.ResultInfo(data);
        }
    }

    /** Reports a product about to be bought; the callback reads the product from the answer's data. */
    public static class TrackPurchaseRequest extends PayRequest {
        public TrackPurchaseRequest(String skuId, EventCallback callback) {
            super(callback);
            putAll(skuId);
        }
    }

    /** Hands a store purchase to its server order before it is consumed. */
    public static class PreOrderRequest extends PayRequest {
        public PreOrderRequest(String serverOrderId, String purchaseData, EventCallback callback) {
            super(callback);
            putAll(serverOrderId, purchaseData);
        }
    }

    /** Creates the server order of a store order; the callback reads the raw answer text. */
    public static class CreateOrderRequest extends PayRequest {
        public CreateOrderRequest(String packageName, String skuId, int count, String storeOrderId, EventCallback callback) {
            super(callback);
            putAll(packageName, skuId, String.valueOf(count), storeOrderId);
        }

        @Override
        public int parseErrorCode(String response) {
            int code = super.parseErrorCode(response);
            payload = response;
            return code;
        }
    }

    /** Submits a signed purchase to the server; the answer's extra is the order status. */
    public static class ServerOrderRequest extends PayRequest {
        public ServerOrderRequest(String purchaseData, String sign, EventCallback callback, int payType) {
            super(callback);
            putAll(purchaseData, sign, String.valueOf(payType));
        }
    }

    /** Verifies a purchase's receipt; the answer's extra is its parameters. */
    public static class VerifyRequest extends PayRequest {
        public VerifyRequest(String orderId, String purchaseData, String sign, String userId, String channel,
                             EventCallback callback) {
            super(callback);
            putAll(orderId, purchaseData, sign, userId, channel);
        }

        @Override
        Object parseExtra(JSONObject data) {
            return new RequestUtils.ParamsInfo(data);
        }
    }

    /** Reports a product's order to the server; the answer's extra is the created order. */
    public static class ReportRequest extends PayRequest {
        public ReportRequest(String productId, String param, String checksum, String location, String payload,
                             String orderId, EventCallback callback) {
            super(callback);
            putAll(productId, param, checksum, location, payload, orderId);
        }

        @Override
        Object parseExtra(JSONObject data) {
            return new ApiResult(data);
        }
    }
}
