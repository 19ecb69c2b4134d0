/*
 * Models a rating submission and handles the server's answer to it. A RatingRequest keeps the id,
 * source, maximum star count, comment and listener. The static submit method stores the submitted
 * flag, wraps the request with a RetryingCallback inside a FollowTaskRequest, and hands it to
 * HttpManager. onResponse logs the raw result, parses it as JSON and reads an integer code from a
 * nested object. Codes 1 to 5 each post a toast to the main thread and report the result, together
 * with the submitted flag, to the listener as an error; any other code, including 0 for a missing
 * field, does nothing.
 */
package app.dialog6;

import android.widget.Toast;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.context.AppGlobals;
import app.exec.MainThread2;
import app.log.FileLogger;
import app.banner3.KeyedItem;
import app.net.request.FollowTaskRequest;
import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingHelper {

    public static final int DEFAULT_STATE = 0;

    static {
        // XOR-decodes an obfuscated string; the result is not kept
        byte[] encoded = {};
        byte[] mask = {122, -128};
        // Keeping maskLength separate lets the mask index wrap back to 0 whenever the data is
        // longer than the mask.
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        new HashMap<>();
    }

    /**
     * One rating submission; its fields are read later by onResponse, so the same instance carries
     * state from submit to response.
     */
    public static class RatingRequest {
        public String ratingId;
        public int starCount;
        public ValueCallback2 listener;
        public boolean submitted;

        public int source = 0;
        /**
         * The default of 11 is always overwritten by the constructor argument.
         */
        public int maxStars = 11;
        public String comment = "";

        public long createdAt;

        /**
         * The id is stored as given, even when it is not numeric; a failed parse only prints a
         * stack trace and the object is still built.
         */
        public RatingRequest(final int starCount, final String channelId, final int source, final int maxStars, final String comment, final ValueCallback2 listener) {
            this.ratingId = channelId;
            this.listener = listener;
            this.source = source;
            this.maxStars = maxStars;
            this.comment = comment;
            // only checks that the id is numeric; the parsed value is not kept
            try {
                Long.parseLong(channelId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * submitted is set before the request is sent, so the flag onResponse passes to the
         * listener reflects this call's rejoin argument.
         */
        public static void submit(RatingRequest request, boolean rejoin) {
            request.submitted = rejoin;
            RetryingCallback listener = new RetryingCallback(request);
            FollowTaskRequest request2 = new FollowTaskRequest(request, listener);
            HttpManager.getInstance().send(request2);
        }

        /**
         * A non-null result must stringify to a JSON object that contains the nested key, or
         * getJSONObject throws JSONException to the caller; optInt returns 0 when the inner field
         * is missing.
         */
        public void onResponse(Object result) throws JSONException {
            byte[] tag = {};
            StringDecoder decoder = DecoderHolder.instance;
            FileLogger.logTagged(decoder.decode(tag, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + result);
            if (result != null) {
                JSONObject json = new JSONObject(result.toString());
                JSONObject data = json.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                final Integer code = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));

                if (result instanceof KeyedItem) {
                    KeyedItem keyedItem = (KeyedItem) result;
                    code.intValue();
                }

                // The boxed code is unboxed for these comparisons. Codes 1 and 2 share one toast
                // message, and codes 3, 4 and 5 each have their own.
                if (code == 1 || code == 2) {
                    // Only the toast is posted through MainThread2; the listener below is called
                    // right away on the current thread, so it can run before the toast appears.
                    MainThread2.post2(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastRes(AppGlobals.application.getApplicationContext(), R.string.ej, Toast.LENGTH_SHORT);
                        }
                    });
                    // The listener is optional; when it is set, it gets the raw result object, not
                    // the parsed JSON.
                    if (listener != null) {
                        listener.onError(result, submitted);
                    }
                } else if (code == 3) {
                    MainThread2.post2(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastRes(AppGlobals.application.getApplicationContext(), R.string.bfn, Toast.LENGTH_SHORT);
                        }
                    });
                    if (listener != null) {
                        listener.onError(result, submitted);
                    }
                } else if (code == 4) {
                    MainThread2.post2(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastRes(AppGlobals.application.getApplicationContext(), R.string.nk, Toast.LENGTH_SHORT);
                        }
                    });
                    if (listener != null) {
                        listener.onError(result, submitted);
                    }
                } else if (code == 5) {
                    MainThread2.post2(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastRes(AppGlobals.application.getApplicationContext(), R.string.nm, Toast.LENGTH_SHORT);
                        }
                    });
                    if (listener != null) {
                        listener.onError(result, submitted);
                    }
                }
            }
        }
    }

}
