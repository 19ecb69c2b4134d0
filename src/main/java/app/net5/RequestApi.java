package app.net5;


import codec.DecoderHolder;
import org.json.JSONObject;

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
}
