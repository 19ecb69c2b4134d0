/*
 * Parses a game event received as JSON into plain fields. The String constructor reads the id,
 * name, session, action and time from the top level, then price, counts, percentages and gift data
 * from one nested object, and winner details from a user object nested inside that one. Most
 * fields are public and also have getters; session_id alone has a setter. toString joins every
 * field into labelled text.
 */
package com.galvatix.video.chat.msgcontent;

import android.annotation.SuppressLint;

import app.whisper.annotation.Route;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.DecoderHolder;

@SuppressLint("ParcelCreator")
@Route("app:gameeventmsg")
public class SelvaFenMsgContent extends AbsBaseMsgContent {
    /**
     * These public fields can be read or written directly, without the getters.
     */
    public String game_id;
    public String game_name;
    public String session_id;
    public String action;
    public long time;
    public int price;
    public int number;
    public int member;
    /**
     * Filled from the nested object, as is anchor_percent, so both keep 0.0 when that object is
     * absent.
     */
    public double percent;
    private String giftID;
    private String giftString;
    private String winner_uid;
    private String winner_name;
    private String winner_face;
    private double anchor_percent;

    public static final String GAME_START = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String GAME_END = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String TIMEOUT = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String BEGIN = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    /**
     * Leaves strings null and numbers 0; nothing is parsed.
     */
    public SelvaFenMsgContent() {
    }

    @Override
    public String toString() {
        // Concatenates labels and values; fields that were never set print as null.
        return DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + game_id + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + game_name + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + session_id + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + action + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + time + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + price + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + number + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + member + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + percent + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + giftID + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + giftString + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + winner_uid + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + winner_name + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + winner_face + '\'' + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + anchor_percent + '}';
    }

    public String getWinner_uid() {
        return winner_uid;
    }

    public String getWinner_name() {
        return winner_name;
    }

    public String getWinner_face() {
        return winner_face;
    }

    public String getGiftString() {
        return giftString;
    }

    public String getGiftID() {
        return giftID;
    }

    public double getAnchor_percent() {
        return anchor_percent;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getPrice() {
        return price;
    }

    public double getPercent() {
        return percent;
    }

    public int getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getMember() {
        return member;
    }

    /**
     * Top-level string fields default to "" and time to 0 when their keys are missing, while
     * unparseable text leaves every field at its Java default.
     */
    public SelvaFenMsgContent(String contentString) {
        try {
            JSONObject jSONObject = new JSONObject(contentString);
            game_id = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{19,105}), "");
            game_name = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            session_id = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}), "");
            action = jSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");
            time = jSONObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
            JSONObject optJSONObject = jSONObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{}));
            // When the nested object is missing, price, number and member stay 0, the percentages
            // stay 0.0 and the gift strings stay null.
            if (optJSONObject != null) {
                price = optJSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                // optDouble returns NaN for a missing key, so a nested object without this key
                // sets anchor_percent to NaN rather than 0; percent below behaves the same way.
                anchor_percent = optJSONObject.optDouble(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                number = optJSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                member = optJSONObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                percent = optJSONObject.optDouble(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                giftID = optJSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                giftString = optJSONObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            }
            // The user object is looked up only inside the nested object, never at the top level,
            // and with no nested object winner_uid, winner_name and winner_face stay null.
            JSONObject user = optJSONObject != null ? optJSONObject.optJSONObject(DecoderHolder.decoder.decode(new byte[]{},
                    new byte[]{})) : null;
            if (user != null) {
                winner_uid = user.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                winner_name = user.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                winner_face = user.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (JSONException e) {
            byte[] text = {};
            byte[] key = {25, -90};
            // XOR the text with the repeating key
            int keyIndex = 0;
            for (int i = 0; i < text.length; i++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                text[i] ^= key[keyIndex];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

}
