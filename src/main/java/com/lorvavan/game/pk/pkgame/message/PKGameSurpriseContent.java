/*
 * Carries a PK surprise message with a user id, pk id, nickname, description text and two counts.
 * encode and the byte[] constructor move these through JSON bytes, and writeToParcel and the
 * Parcel constructor move them through an Android Parcel. Both paths place the base class's common
 * data after the class's own fields. getSpannableString turns desc into styled text: it finds the
 * nickname and the diamonds number inside desc, inserts extra text before the number, colors both,
 * and draws a 12dp icon on the character just before the number. It returns the plain desc when
 * either match fails or anything throws.
 */
package com.lorvavan.game.pk.pkgame.message;

import app.resource.ResourceHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zalvirix.immsgmodel.BaseContent;
import com.lorvavan.live.R;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.util5.DensityUtil;

import app.context.AppGlobals;

import app.text.CommonHelper;

import app.analytics3.ParcelWriter;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:livepksurprise")
public class PKGameSurpriseContent extends BaseContent {

    /**
     * The fields are public and mutable, read and written directly by callers as well as by both
     * serialization paths.
     */
    public String uid;
    public String pkid;
    public String nickname;
    public String desc;
    /**
     * Styling in getSpannableString needs this to be non-negative and its decimal form to appear
     * inside desc.
     */
    public int diamonds;
    public int total;

    public PKGameSurpriseContent() {
    }

    @Override
    public double probabilityOfSend(int chatType) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int chatType) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // All puts share one try, so a JSONException skips the remaining puts, and the partial
        // object is still serialized below.
        JSONObject json = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            json.put(decoder.decode(new byte[]{}, new byte[]{97, -82}), uid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), pkid);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), nickname);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), desc);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), diamonds);
            json.put(decoder.decode(new byte[]{-99, 112, -99, 126, -123, 91, -128, 126, -124, 112, -121, 123, -102}, new byte[]{}), total);
            // The common base data goes after the six own fields, matching the order
            // readCommonDataFromJson expects.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            byte[] textBytes = {};
            byte[] textKey = {-87, 123};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textKey.length) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            new String(textBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String s = json.toString();
            // The charset name is XOR-decoded in place
            byte[] charsetBytes = {};
            byte[] charsetKey = {-16, -76};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the charset is rejected, the method returns null below, so callers must handle a
            // null result.
            return s.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Parcelable.Creator<PKGameSurpriseContent> CREATOR = new Parcelable.Creator<PKGameSurpriseContent>() {
        @Override
        public PKGameSurpriseContent createFromParcel(Parcel in) {
            return new PKGameSurpriseContent(in);
        }

        @Override
        public PKGameSurpriseContent[] newArray(int size) {
            return new PKGameSurpriseContent[size];
        }
    };

    /**
     * Missing keys give optString's empty string and optInt's 0 rather than an exception.
     */
    public PKGameSurpriseContent(byte[] data) {
        String s = null;
        try {
            // The charset name is XOR-decoded in place
            byte[] charsetBytes = {};
            byte[] charsetKey = {107, 10};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            s = new String(data, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject json = new JSONObject(s);
            StringDecoder decoder = DecoderHolder.decoder;
            uid = json.optString(decoder.decode(new byte[]{}, new byte[]{102, 127}));
            pkid = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            nickname = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            desc = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            diamonds = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            total = json.optInt(decoder.decode(new byte[]{-71, 44, -71, 34, -95, 7, -92, 34, -96, 44, -93, 39, -66}, new byte[]{}));
            // The base class reads its shared fields from the same object, after the own fields
            // are set.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            byte[] textBytes = {};
            byte[] textKey = {-100, 17};
            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                if (k >= textKey.length) {
                    k = 0;
                }
                textBytes[i] ^= textKey[k];
            }
            new String(textBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Reads in the order writeToParcel writes: four strings, two ints, then the common data.
     */
    public PKGameSurpriseContent(Parcel in) {
        uid = in.readString();
        pkid = in.readString();
        nickname = in.readString();
        desc = in.readString();
        diamonds = in.readInt();
        total = in.readInt();
        readCommonDataFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(pkid);
        dest.writeString(nickname);
        dest.writeString(desc);
        // The counts are written as ints so that in.readInt in the Parcel constructor reads them
        // back in the same positions.
        ParcelWriter.writeInt(dest, diamonds);
        ParcelWriter.writeInt(dest, total);
        writeCommonDataToParcel(dest);
    }

    /**
     * Builds styled text from desc only when both the nickname and the diamonds number are found
     * in it; otherwise it returns desc unstyled.
     */
    public SpannableStringBuilder getSpannableString() {
        try {
            // An empty nickname or a negative count skips all styling and leads to the plain
            // fallback.
            if (!TextUtils.isEmpty(nickname) && diamonds >= 0) {
                String diamondsStr = "" + diamonds;
                String tempStr = desc;
                // indexOf returns the first occurrence of each. For example, with desc "Ann sent
                // 50", nickname "Ann" and diamonds 50, this gives nicknameIndex 0 and
                // diamondsIndex 9.
                int nicknameIndex = tempStr.indexOf(nickname);
                int diamondsIndex = tempStr.indexOf(diamondsStr);
                if (nicknameIndex != -1 && diamondsIndex != -1) {
                    // Insert a decoded piece of text right before the diamonds count
                    String insertStr = tempStr.substring(0, diamondsIndex);
                    // The builder starts with everything before the number, so the extra text
                    // lands directly in front of it.
                    StringBuilder stringBuilder = new StringBuilder(insertStr);
                    byte[] insertedBytes = {31, -11};
                    byte[] insertedKey = {-35, 85};
                    for (int i = 0, k = 0; i < insertedBytes.length; i++, k++) {
                        if (k >= insertedKey.length) {
                            k = 0;
                        }
                        insertedBytes[i] ^= insertedKey[k];
                    }
                    stringBuilder.append(new String(insertedBytes, StandardCharsets.UTF_8));
                    String part2Str = stringBuilder.toString();
                    // The number now starts L characters later, where L is the inserted text's
                    // length; in the example it moves from 9 to 9 + L.
                    tempStr = part2Str + tempStr.substring(diamondsIndex);

                    // Searching again on the new string lets the color span and the icon span use
                    // the number's shifted position.
                    diamondsIndex = tempStr.indexOf(diamondsStr);

                    // Color the nickname and the diamonds count
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(tempStr);
                    int colorNickname = ResourceHelper.getInstance().getColor(R.color.nv);
                    // SPAN_INCLUSIVE_INCLUSIVE makes any text later inserted at either edge of the
                    // span take the same color.
                    spannableString.setSpan(new ForegroundColorSpan(colorNickname), nicknameIndex, nicknameIndex + nickname.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The nickname and the count both use the same color resource.
                    int colorDiamonds = ResourceHelper.getInstance().getColor(R.color.nv);
                    spannableString.setSpan(new ForegroundColorSpan(colorDiamonds), diamondsIndex, diamondsIndex + diamondsStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Icon placed on the character right before the diamonds count
                    Bitmap icon = Bitmap.createScaledBitmap(((BitmapDrawable) ResourceHelper.getInstance().getDrawable(R.drawable.ang)).getBitmap(),
                            DensityUtil.dpToPx(AppGlobals.application, 12.0F), DensityUtil.dpToPx(AppGlobals.application, 12.0F), true);
                    Context context = AppGlobals.application.getApplicationContext();
                    ImageSpan diamondsSpan = new ImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BOTTOM);
                    // The icon covers the one character just before the number, which is the last
                    // inserted character. In the example, this is index 8 + L.
                    spannableString.setSpan(diamondsSpan, diamondsIndex - 1, diamondsIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return spannableString;
                }
            }
        } catch (Exception e) {

        }
        return new SpannableStringBuilder(desc);
    }

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        // Only uid, pkid and diamonds are appended here; total and the closing '}' are added by
        // CommonHelper.appendIntChar, and nickname and desc are left out.
        return CommonHelper.appendIntChar(new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(uid).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(pkid)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(diamonds)
                .append(decoder.decode(new byte[]{}, new byte[]{})),
                total, '}');
    }
}
