/*
 * Carries one integer, re_pull, as message content. The byte constructor turns the bytes into text
 * with a charset name from the decoder and reads re_pull from the parsed JSON. encode reverses
 * this, and the parcel methods move the same int. There is no string constructor, so parsing lives
 * inside the byte constructor. Both probability checks return 1 for every device status.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

/**
 * 请求刷新任务列表
 */
@NamedComponent("liveme:taskrefresh")
public class TaskListUpdateMsg  extends BaseContent {
        /**
         * Starts at 0. optInt also returns 0 when the key is absent or not numeric, so a value of
         * 0 cannot tell these cases apart.
         */
        private int re_pull;


        /**
         * Empty instance with re_pull at 0.
         */
        public TaskListUpdateMsg(){}
        public TaskListUpdateMsg(byte[] data) {
                String jsonStr = null;
                try {
                        StringDecoder decoder = DecoderHolder.decoder;
                        String STR_ENCODING = decoder.decode(new byte[]{}, new byte[]{72, -86});
                        jsonStr = new String(data, STR_ENCODING);
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                // Runs even when the charset step failed and jsonStr is still null.
                try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{23, 18};
                        // Uses the same cyclic XOR as the other files: the key index wraps at
                        // bytes1.length, and bytes0 is overwritten in place to form the lookup
                        // key.
                        for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                                if (i1 >= bytes1.length) {
                                        i1 = 0;
                                }
                                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
                        }
                        re_pull = jsonObject.optInt(new String(bytes0, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                        // Reached on a parse failure, in which case re_pull keeps its 0 default.
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{7, 23};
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
        /**
         * Puts re_pull under a key built by the XOR loop, serializes the object, and encodes the
         * text with a second charset name built by a loop. Returns null if that charset is
         * unsupported.
         */
        @Override
        public byte[] encode() {
                JSONObject jsonObject = new JSONObject();
                try {
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{-54, 12};
                        for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                                if (i1 >= bytes1.length) {
                                        i1 = 0;
                                }
                                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
                        }
                        jsonObject.put(new String(bytes0, StandardCharsets.UTF_8), re_pull);
                } catch (JSONException e) {
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{32, -15};
                        for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                                if (i1 >= bytes1.length) {
                                        i1 = 0;
                                }
                                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
                        }
                        new String(bytes0, StandardCharsets.UTF_8);
                        e.getMessage();
                }
                try {
                        String jsonStr = jsonObject.toString();
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{82, 34};
                        for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                                if (i1 >= bytes1.length) {
                                        i1 = 0;
                                }
                                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
                        }
                        return jsonStr.getBytes(new String(bytes0, StandardCharsets.UTF_8));
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                return null;
        }

        @Override
        public double probabilityOfShow(int curDeviceStatus) {
                // Shown and sent for every device status, unlike RoomInviteGameMessage, which
                // returns 0 for both when the status is positive.
                return 1;
        }

        @Override
        public double probabilityOfSend(int curDeviceStatus) {
                return 1;
        }

        public int getRe_pull() {
                return re_pull;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        /**
         * This single int is the only value the Parcel constructor reads, so the two must change
         * together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(re_pull);

        }

        public TaskListUpdateMsg(Parcel in) {
                re_pull = in.readInt();
        }


        /**
         * Lets the Parcelable framework recreate instances through the Parcel constructor.
         */
        public static final Parcelable.Creator<TaskListUpdateMsg> CREATOR = new Parcelable.Creator<TaskListUpdateMsg>() {
                @Override
                public TaskListUpdateMsg createFromParcel(Parcel in) {
                        return new TaskListUpdateMsg(in);
                }

                @Override
                public TaskListUpdateMsg[] newArray(int size) {
                        return new TaskListUpdateMsg[size];
                }
        };
}
