/*
 * Holds a task-success notice: a user id, a room id, an integer task id and a long time. These are
 * filled from a JSON string by the String constructor or set one by one through the setters. The
 * JSON keys and the toString labels come from the shared DecoderHolder decoder, and each of the
 * two constructors assigns the final TAG field once.
 */
package com.zalvirix.immsgmodel;

import app.text.UiHelper;

import android.annotation.SuppressLint;

import app.whisper.annotation.Route;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Route("live:task_success")
@SuppressLint("ParcelCreator")
public class TaskSuccessMsgContent extends AbsBaseMsgContent {

    /**
     * Final, so each constructor must assign it exactly once: the JSON constructor takes it from
     * the decoder, and the no-arg constructor takes it from its own repeating-key loop.
     */
    private final String TAG;

    public String getRoomid() {
        return roomid;
    }

    public int getTaskid() {
        return taskid;
    }

    public long getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String userid;
    private String roomid;
    private int taskid;
    private long time;

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.DECODER;
        // Each field follows a decoder label, and roomid, taskid and userid are each closed by a
        // single quote.
        StringBuilder builder = (new StringBuilder()).append(decoder.decode(new byte[]{}, new byte[]{})).append(this.roomid).append('\'').append(decoder.decode(new byte[]{}, new byte[]{})).append(this.taskid).append('\'').append(decoder.decode(new byte[]{}, new byte[]{})).append(this.userid).append('\'').append(decoder.decode(new byte[]{}, new byte[]{}));
        long timeValue = this.time;
        // UiHelper.appendLongChar receives the builder, the time and the closing brace, and its
        // return value is the final string.
        return UiHelper.appendLongChar(builder, timeValue, '}');
    }

    public TaskSuccessMsgContent(String json) {
        StringDecoder decoder = DecoderHolder.DECODER;
        this.TAG = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        try {
            // A malformed string throws JSONException before any setter runs, so all four fields
            // keep their defaults: null for the strings and 0 for taskid and time.
            JSONObject parsed = new JSONObject(json);
            JSONObject jsonObject = parsed;
            JSONObject object = jsonObject;

            // The opt getters do not throw on a missing key. An absent entry gives an empty string
            // for roomid and userid and 0 for taskid and time.
            this.setRoomid(object.optString(decoder.decode(new byte[]{}, new byte[]{})));
            this.setTaskid(object.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            this.setUserid(object.optString(decoder.decode(new byte[]{}, new byte[]{})));
            this.setTime(object.optLong(decoder.decode(new byte[]{}, new byte[]{})));

        } catch (JSONException e) {
            // XOR-decode with a repeating key; the result is not used
            byte[] data = {};
            byte[] key = {-16, 17};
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
        }
    }

    public TaskSuccessMsgContent() {
        // XOR-decode the tag with a repeating key
        byte[] data = {};
        byte[] key = {-46, 18};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // k wraps to 0 once it reaches the key length, so the two-byte key repeats: data[2] is
            // XORed with key[0] and data[3] with key[1].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }
}
