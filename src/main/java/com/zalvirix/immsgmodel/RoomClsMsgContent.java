/*
 * Reads a "live:cleanchat" message: the room id and the message text are taken from the JSON body.
 * The key name for each one is built by its own XOR loop. Both fields are public and set only from
 * the constructor, and a JSON error is caught, so the fields stay null.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;

import app.whisper.annotation.Route;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:cleanchat")
@SuppressLint("ParcelCreator")
public class RoomClsMsgContent extends AbsBaseMsgContent {
    public String roomId;
    public String message;

    /**
     * Parses straight away; there is no other constructor, so each instance comes from a body
     * string.
     */
    public RoomClsMsgContent(String body) {
        super();
        assign(body);
    }

    private void assign(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // XOR-decodes the obfuscated key names
            byte[] roomIdKey = {};
            // Each roomIdKey byte is XORed with roomIdMask[k], and k returns to 0 whenever it
            // reaches the mask length, so a two-byte mask alternates as index 0, 1, 0, 1. The
            // bytes are read as UTF-8 to form the lookup key.
            byte[] roomIdMask = {34, 0};
            int roomIdLength = roomIdKey.length;
            int roomIdMaskLength = roomIdMask.length;
            int i = 0;
            int k = 0;
            while (i < roomIdLength) {
                if (k >= roomIdMaskLength) {
                    k = 0;
                }
                roomIdKey[i] ^= roomIdMask[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optString gives "" when the key is missing, so roomId is null only if parsing the
            // body failed.
            roomId = jsonObject.optString(new String(roomIdKey, charset));
            byte[] messageKey = {};
            // The second loop uses its own counters, j and m, so it does not depend on where i and
            // k stopped in the first loop.
            byte[] messageMask = {-77, 12};
            int messageLength = messageKey.length;
            int messageMaskLength = messageMask.length;
            int j = 0;
            int m = 0;
            while (j < messageLength) {
                if (m >= messageMaskLength) {
                    m = 0;
                }
                messageKey[j] ^= messageMask[m];
                j++;
                m++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            message = jsonObject.optString(new String(messageKey, messageCharset));
        } catch (JSONException e) {
            byte[] data = {};
            // Only new JSONObject can throw here, so both fields stay null. The loop XORs data
            // with key in the same cycling way, and its String and the exception message are both
            // discarded.
            byte[] key = {32, -87};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }
}
