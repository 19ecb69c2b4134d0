package request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;

/** Uploads a profile picture: the image goes as the request's binary body. */
public class ImageUploadApi {

    /** The picture as JPEG bytes, at the quality the profile picker uses by default. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Sends the bytes; the result's data object becomes the payload handed to the callback. */
    public static class UploadRequest extends SessionManager.ApiRequest {

        public UploadRequest(boolean enabled, byte[] image, EventCallback callback) {
            super(enabled);
            this.binaryBody = image;
            this.preferBinaryBody = true;
            if (callback != null) {
                this.callback = callback;
            }
        }

        @Override
        public int parseErrorCode(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) != 200) {
                    return 2;
                }
                payload = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public Map<String, String> getExtraParams() {
            return null;
        }

        @Override
        public String getUrl() {
            return NetConfig.getBaseUrl() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
    }
}
