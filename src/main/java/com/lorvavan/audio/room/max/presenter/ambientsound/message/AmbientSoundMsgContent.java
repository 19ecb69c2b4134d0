/*
 * Message content, registered under a route key, that carries one ambient sound event: the
 * sender's user id, the room id, a sound path name, a resource URL and a countdown time. The JSON
 * constructor parses a message body into these fields, getting each field's key from the shared
 * DecoderHolder decoder, and the getters and setters expose them afterwards. A static block sets
 * TAG once when the class loads.
 */
package com.lorvavan.audio.room.max.presenter.ambientsound.message;

import android.annotation.SuppressLint;

import app.whisper.annotation.Route;

import com.zalvirix.immsgmodel.AbsBaseMsgContent;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环境音效消息
 */
@Route("live:ambientsoundmsg")
@SuppressLint("ParcelCreator")
public class AmbientSoundMsgContent extends AbsBaseMsgContent {

    private static final String TAG;
    private String sendUserId;
    private String roomId;
    private String soundPathName;
    private String resUrl;
    /**
     * Filled with optInt, so a missing or non-numeric value leaves it at 0.
     */
    private int countdownTime;

    static {
        // 异或解码
        byte[] bs = {};
        byte[] bs1 = {43, 77};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // The key index i1 wraps back to 0 when it reaches the key length, so the two key bytes
        // repeat across every byte of bs.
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

    public int getCountdownTime() {
        return countdownTime;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSoundPathName() {
        return soundPathName;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSoundPathName(String soundPathName) {
        this.soundPathName = soundPathName;
    }

    /**
     * A JSONException is caught inside the constructor, so a body that cannot be parsed still
     * yields an object, with every string field null and countdownTime 0.
     */
    public AmbientSoundMsgContent(String json) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString does not throw for an absent key; it returns an empty string, so a missing
            // field ends up as an empty string rather than null.
            roomId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            sendUserId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            soundPathName = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            resUrl = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            countdownTime = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // 异或解码，结果未使用
            byte[] bs1 = {};
            byte[] bs2 = {100, 50};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs1, charset);
        }
    }

}
