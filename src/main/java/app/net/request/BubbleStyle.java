/*
 * Describes a chat bubble style: a background image URL and a font color. It converts to and from
 * a two-key JSON string. getJSONStr and parse each build their two key strings at call time by
 * XOR-decoding byte arrays. equals and hashCode both use exactly these two fields, so equal styles
 * hash alike.
 */
package app.net.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger2;

/**
 * 气泡样式
 */
public class BubbleStyle implements Serializable {

    private static final String TAG;
    /* 背景图 */
    private String bubbleUrl;
    /* 字体颜色 */
    private String fontColor;

    static {
        // TAG is built with the same repeating-key XOR loop used for the JSON keys and is only
        // passed to Logger2 when JSON handling fails.
        byte[] bs = {};
        byte[] bs1 = {121, 54};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bs, charset);
    }

    public static boolean equals(BubbleStyle bubbleStyle1, BubbleStyle bubbleStyle2) {
        // A null-tolerant comparison: two nulls are equal, one null is unequal, and otherwise the
        // instance equals decides.
        if (bubbleStyle1 == null && bubbleStyle2 == null) {
            return true;
        }

        if (bubbleStyle1 == null || bubbleStyle2 == null) {
            return false;
        }

        return bubbleStyle1.equals(bubbleStyle2);
    }

    /**
     * JSONObject转字符串
     */
    public static String getJSONStr(BubbleStyle bubbleStyle) {
        // A null style gives null, not an empty JSON object.
        if (bubbleStyle == null) {
            return null;
        }

        try {
            byte[] bs = {};
            byte[] bs1 = {-78, 8};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            // Here i1 walks the data bytes and i walks the key, wrapping to 0 at the key length.
            // The later loops use the opposite names for the same roles.
            while (i1 < length) {
                if (i >= length1) {
                    i = 0;
                }
                bs[i1] ^= bs1[i];
                i1++;
                i++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String brokenKey1 = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {106, 26};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            String brokenKey2 = new String(bs2, charset1);

            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null field is simply
            // absent from the output.
            jsonObject.put(brokenKey1, bubbleStyle.bubbleUrl);
            jsonObject.put(brokenKey2, bubbleStyle.fontColor);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger2.log(TAG, e, true);
        }
        return null;
    }

    /**
     * 字符串解析为JSONObject
     */
    public static BubbleStyle parse(String info) {
        // Null or empty input returns null without attempting to parse.
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            byte[] bs = {};
            byte[] bs1 = {8, -72};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String brokenKey1 = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {-119, -118};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            String brokenKey2 = new String(bs2, charset1);

            // optString returns an empty string for a missing key, so fontColor may be empty while
            // bubbleUrl is set.
            String bubbleUrl = jsonObject.optString(brokenKey1);
            String fontColor = jsonObject.optString(brokenKey2);
            // A style is built only when a bubble URL is present. A JSON with only a font color,
            // or malformed JSON (logged), gives null.
            if (!TextUtils.isEmpty(bubbleUrl)) {
                BubbleStyle bubbleStyle = new BubbleStyle();
                bubbleStyle.bubbleUrl = bubbleUrl;
                bubbleStyle.fontColor = fontColor;
                return bubbleStyle;
            }
        } catch (JSONException e) {
            Logger2.log(TAG, e, true);
        }
        return null;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BubbleStyle that = (BubbleStyle) o;
        return Objects.equals(bubbleUrl, that.bubbleUrl) &&
                Objects.equals(fontColor, that.fontColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bubbleUrl, fontColor);
    }
}
