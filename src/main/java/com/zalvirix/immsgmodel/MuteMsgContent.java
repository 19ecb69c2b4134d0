/*
 * Handles a live "forbidwords" message: from the JSON body it reads sid at the top level, then a
 * user id, room id and mute flag from a nested object. The public fields are set only by the
 * constructor's call to assign. A missing nested object leaves uid, roomId and isMute unset, and a
 * JSON error is swallowed.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.whisper.annotation.Route;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:forbidwords")
@SuppressLint("ParcelCreator")
public class MuteMsgContent extends AbsBaseMsgContent {
    public MuteMsgContent(String body) {
        super();
        assign(body);
    }

    /**
     * Public and mutable; assign is the only code here that sets these fields, and sid is set
     * before the other three.
     */
    public String sid;
    public String uid;
    public String roomId;
    public boolean isMute;

    private void assign(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            StringDecoder decoder = DecoderHolder.decoder;
            sid = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-70, 86}));
            JSONObject infoObject = jsonObject.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            if (null == infoObject) {
                // Returns after sid has been set, so a message without the nested object keeps uid
                // and roomId null and isMute false.
                return;
            }
            uid = infoObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            roomId = infoObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // True only when the value is exactly 1; 0, any other number or a missing key (optInt
            // gives 0) means not muted.
            isMute = infoObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
        } catch (JSONException e) {
            // XOR-decodes an obfuscated string
            byte[] data = {};
            // Only new JSONObject can throw here. The XOR loop cycles through key with k wrapping
            // at its length, and neither the resulting String nor the exception message is kept.
            byte[] key = {-67, 123};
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
