/*
 * Holds a room level-up notice (room id, level, level picture, title color and admin count) that
 * is filled only from a JSON string in the constructor. Its keys come from the shared decoder.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.whisper.annotation.Route;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:nujoom_room_level_up")
@SuppressLint("ParcelCreator")
public class RoomLevelUpMsgContent extends AbsBaseMsgContent {
    /**
     * Public fields that only assign sets inside this class.
     */
    public String roomTitleColor;
    public int roomLevel;
    public String roomLevelPic;
    public int adminCount;


    public String roomId;

    public RoomLevelUpMsgContent(String jsonStr) {
        assign(jsonStr);
    }

    /**
     * If the string fails to parse, no field is set, so the strings stay null and the ints stay 0.
     * Absent keys give an empty string or 0.
     */
    private void assign(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringDecoder decoder = DecoderHolder.decoder;
            roomId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-18, -32}));
            roomLevel = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            roomLevelPic = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            roomTitleColor = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            adminCount = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] bytes0 = new byte[]{};
            byte[] bytes1 = new byte[]{-69, -57};
            for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                if (i1 >= bytes1.length) {
                    i1 = 0;
                }
                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
            }
            new String(bytes0, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }
}
