/*
 * Parses a JSON reply into a list of quality options, reading each option's label, id and type
 * under keys that are decoded at runtime.
 */
package app.quality.option;

import android.text.TextUtils;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityOption {

    public String label;
    public int optionId;
    public int optionType;      // 1: text input

    /**
     * Returns null for empty input, a missing or empty array, or a parse error; otherwise it
     * returns one option for each array element, in array order.
     */
    public static List<QualityOption> parseOptions(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<QualityOption> result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // XOR-decode the array key
            byte[] arrayKey = {};
            byte[] mask = {18, 106};
            int pos = 0;
            int maskPos = 0;
            // This is the same repeating two-byte XOR used elsewhere, with the wrap point fixed at
            // 2 to match the mask length.
            while (pos < arrayKey.length) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                arrayKey[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            JSONArray array = jsonObject.optJSONArray(new String(arrayKey, charset));
            if (array != null && array.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object, because optJSONObject gives null
                    // otherwise; the reads below then throw a NullPointerException that leaves
                    // this method, since only JSONException is caught.
                    JSONObject obj = array.optJSONObject(i);
                    QualityOption option = new QualityOption();
                    StringDecoder decoder = DecoderHolder.decoder;
                    // Missing keys give an empty string from optString and 0 from optInt, so an
                    // option with no type reads as type 0, not as text input.
                    option.label = obj.optString(decoder.decode(new byte[]{}, new byte[]{-29, 4}));
                    option.optionId = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    option.optionType = obj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    result.add(option);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw JSONException here, so result is still
            // null when this catch runs.
            e.printStackTrace();
        }
        return result;
    }
}
