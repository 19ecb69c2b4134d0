package app.net5;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * A payment server answer: its result code and data object, and what the request parsed from
     * the data (extra). Text that is not a JSON object gives code -1 and no data.
     */
    public static class JsonResponse {
        public int code = -1;
        public JSONObject data;
        public Object extra;

        public JsonResponse(String text) {
            try {
                JSONObject object = new JSONObject(text);
                code = object.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);
                data = object.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException | NullPointerException e) {
                data = null;
            }
        }
    }
}
