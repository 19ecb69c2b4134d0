/*
 * Turns a JSON envelope into the JSON object it carries. It reads two strings, iv and data, and
 * builds two key strings that each end with the last five characters of iv. Those keys and data go
 * to AppUtils.decryptBase64Aes, and the bytes it returns are gunzipped and parsed as a JSONObject.
 * A null envelope, an iv shorter than five characters, or a caught JSON or IO failure yields null.
 */
package app.model7;

import android.text.TextUtils;

import app.bridge.ViewUtils;

import app.common.utils.AppUtils;

import codec.DecoderHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;

public class CompressedJsonDecoder {

    static {
        // decoded once at class load; the result is not kept
        byte[] unused = {};
        byte[] mask = {-64, 29};
        // Each byte is XORed with the two mask bytes in turn; j resets to 0 once it reaches 2, so
        // byte 0 uses mask[0], byte 1 uses mask[1] and byte 2 uses mask[0] again.
        for (int i = 0, j = 0; i < unused.length; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            unused[i] ^= mask[j];
        }
        new String(unused, StandardCharsets.UTF_8);
    }

    // Decrypts the payload field with keys built from the last five characters
    // of the iv field, then unzips the result and parses it as JSON.
    public static JSONObject decompress(JSONObject json) {
        if (json == null) {
            return null;
        }

        // Each decode call on the shared decoder yields the key string that the following lookup
        // or builder uses.
        StringDecoder decoder = DecoderHolder.decoder;
        json.optString(decoder.decode(new byte[]{110}, new byte[]{}));
        json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        String iv = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        String data = json.optString(decoder.decode(new byte[]{}, new byte[]{}));

        // optString returns "" for a missing key, so an absent iv fails here, and so does a short
        // one such as "abcd" (length 4), which the five-character substring below could not
        // handle.
        if (TextUtils.isEmpty(iv) || iv.length() < 5) {
            return null;
        }
        // For iv "0123456789" this takes indexes 5 to 9 and gives "56789".
        final String pre = iv.substring(iv.length() - 5, iv.length());

        StringBuilder sig1Builder = new StringBuilder();
        // Both key strings are built the same way, each with its own fresh StringBuilder and the
        // same pre suffix.
        String sig1 = textutil.BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sig1Builder, pre);
        StringBuilder sig2Builder = new StringBuilder();
        String sig2 = textutil.BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sig2Builder, pre);

        byte[] keyData = AppUtils.decryptBase64Aes(data, decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), sig1, sig2);

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(keyData);
            // GZIPInputStream reads the gzip header in its constructor, so bytes without one throw
            // IOException here and the method returns null.
            GZIPInputStream in = new GZIPInputStream(bis);

            byte[] buf = new byte[1024];
            ByteArrayOutputStream decompressedData = new ByteArrayOutputStream();

            int len;
            // read returns up to 1024 bytes per call and -1 at the end; only len bytes are written
            // because a read can fill just part of buf.
            while ((len = in.read(buf)) != -1) {
                decompressedData.write(buf, 0, len);
            }
            byte[] charsetName = {};
            byte[] mask = {101, -14};
            // Same two-byte XOR cycle: j wraps to 0 when it reaches mask.length.
            for (int i = 0, j = 0; i < charsetName.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                charsetName[i] ^= mask[j];
            }

            // toString(String) throws UnsupportedEncodingException, an IOException, for an
            // unsupported charset name, and JSONObject throws JSONException for text that is not a
            // JSON object.
            String decodedStr = decompressedData.toString(new String(charsetName, StandardCharsets.UTF_8));
            JSONObject jsonObj = new JSONObject(decodedStr);
            return jsonObj;
        } catch (JSONException | IOException e) {
        }

        // Reached only after a caught JSON or IO failure.
        return null;
    }

}
