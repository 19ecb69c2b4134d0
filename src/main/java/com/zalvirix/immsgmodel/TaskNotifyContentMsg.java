/*
 * Carries a task notification made of a string pid and an integer msgType. The byte constructor
 * converts the bytes to text with a charset name from the decoder, parses the JSON, and reads pid
 * and then msgType under keys that each come from their own XOR loop. encode writes the two fields
 * back under keys built by loops and turns the JSON into bytes. The parcel methods carry pid and
 * then msgType in that order. The show and send checks return 1 for every device status.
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
 *任务触发推送信息
 */
@NamedComponent("liveme:tasktrigger")
public class TaskNotifyContentMsg extends BaseContent {
        /**
         * pid stays null and msgType stays 0 if parsing fails. Absent keys give an empty string
         * and 0.
         */
        private String pid;
        private int msgType;

      /**
       * Empty instance with pid null and msgType 0.
       */
      public TaskNotifyContentMsg(){}
        public TaskNotifyContentMsg(byte[] data) {
                String jsonStr = null;
                try {
                        StringDecoder decoder = DecoderHolder.decoder;
                        String STR_ENCODING = decoder.decode(new byte[]{}, new byte[]{84, 76});
                        // If the charset is unsupported, jsonStr stays null and the parse below
                        // still runs.
                        jsonStr = new String(data, STR_ENCODING);
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{-112, -76};
                        // The key index i1 restarts at 0 when it reaches bytes1.length, so the key
                        // bytes repeat across bytes0, which is rewritten in place. With a two-byte
                        // key, positions 0 to 3 use key bytes 0, 1, 0 and 1.
                        for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                                if (i1 >= bytes1.length) {
                                        i1 = 0;
                                }
                                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
                        }
                        pid = jsonObject.optString(new String(bytes0, StandardCharsets.UTF_8));
                        byte[] bytes2 = new byte[]{};
                        byte[] bytes3 = new byte[]{-89, -19};
                        // A separate index pair i2/i3 and the buffers bytes2/bytes3 build the
                        // second key, so the first loop's variables are not reused.
                        for (int i2 = 0, i3 = 0; i2 < bytes2.length; i2++, i3++) {
                                if (i3 >= bytes3.length) {
                                        i3 = 0;
                                }
                                bytes2[i2] = (byte) (bytes2[i2] ^ bytes3[i3]);
                        }
                        msgType = jsonObject.optInt(new String(bytes2, StandardCharsets.UTF_8));

                } catch (JSONException e) {
                        // A parse failure arrives here before either field is set, which leaves
                        // both at their defaults.
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{52, -73};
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
         * Builds the JSON with pid and then msgType, then encodes it with a charset name from a
         * third loop. Returns null when that charset is unsupported, so callers must check for
         * null.
         */
        @Override
        public byte[] encode() {
                JSONObject jsonObject = new JSONObject();
                try {
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{110, 42};
                        for (int i0 = 0, i1 = 0; i0 < bytes0.length; i0++, i1++) {
                                if (i1 >= bytes1.length) {
                                        i1 = 0;
                                }
                                bytes0[i0] = (byte) (bytes0[i0] ^ bytes1[i1]);
                        }
                        jsonObject.put(new String(bytes0, StandardCharsets.UTF_8), pid);
                        byte[] bytes2 = new byte[]{};
                        byte[] bytes3 = new byte[]{-53, -111};
                        for (int i2 = 0, i3 = 0; i2 < bytes2.length; i2++, i3++) {
                                if (i3 >= bytes3.length) {
                                        i3 = 0;
                                }
                                bytes2[i2] = (byte) (bytes2[i2] ^ bytes3[i3]);
                        }
                        jsonObject.put(new String(bytes2, StandardCharsets.UTF_8), msgType);
                } catch (JSONException e) {
                        // If the first put throws, the msgType put is skipped. Whatever was added
                        // is still serialized below.
                        byte[] bytes0 = new byte[]{};
                        byte[] bytes1 = new byte[]{22, -43};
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
                        byte[] bytes1 = new byte[]{103, -101};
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
                // Returns 1 whatever curDeviceStatus is, and probabilityOfSend does the same.
                return 1;
        }

        @Override
        public double probabilityOfSend(int curDeviceStatus) {
                return 1;
        }

        public String getPid() {
                return pid;
        }

        public int getMsgType() {
                return msgType;
        }

        @Override
        public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
        }

        /**
         * pid is written before msgType, and the Parcel constructor reads them in that order.
         * Changing one side without the other mixes up the fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(pid);
                dest.writeInt(msgType);
        }
        public TaskNotifyContentMsg(Parcel in) {
                pid = in.readString();
                msgType = in.readInt();
        }
        /**
         * Entry point the Parcelable framework uses to unmarshal instances; it delegates to the
         * Parcel constructor.
         */
        public static final Parcelable.Creator<TaskNotifyContentMsg> CREATOR = new Parcelable.Creator<TaskNotifyContentMsg>() {
                @Override
                public TaskNotifyContentMsg createFromParcel(Parcel in) {
                        return new TaskNotifyContentMsg(in);
                }

                @Override
                public TaskNotifyContentMsg[] newArray(int size) {
                        return new TaskNotifyContentMsg[size];
                }
        };
}
