/*
 * Message content for an accepted match, carrying peer identifiers, stream details and price
 * fields. It crosses process boundaries as a Parcel, through writeToParcel and the Parcel
 * constructor, which must agree on field order. It goes over the wire as JSON text: encode turns
 * it into bytes and the byte[] constructor parses them back. JSON keys and charset names come from
 * DecoderHolder.DECODER at run time.
 */
package com.lorvavan.match.msg;

import app.log.FileLogger;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.route.NamedComponent;

import app.analytics3.ParcelWriter;
import app.text.CommonHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are plain values filled by setters, the Parcel constructor or the JSON constructor.
 * The no-arg constructor leaves every field null or zero.
 */
@NamedComponent("app:allmatcheraccepted")
@SuppressLint("ParcelCreator")
public class MatchAcceptMsg extends BaseContent {
    private String uid;
    private String vid;
    /**
     * Becomes 40 when the parsed JSON lacks its key, and stays 0 after the no-arg constructor.
     */
    private long roomAliveTime;
    private String mrid;
    private String mVideoPath;
    private int video_call_price;
    private String stream_type;
    public int video_call_convert_discount_price;
    public int convert_video_price;


    /**
     * Writes eight fields to JSON; convert_video_price is not among them. putOpt skips null
     * values, so a null uid or vid simply has no key. Returns null if the JSON cannot be built or
     * the charset name is unsupported.
     */
    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        String json = null;
        try {
            StringDecoder decoder = DecoderHolder.DECODER;
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {-101, 88}), uid);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), vid);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), roomAliveTime);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), mrid);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), mVideoPath);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), video_call_price);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), stream_type);
            object.putOpt(decoder.decode(new byte[] {}, new byte[] {}), video_call_convert_discount_price);
            json = object.toString();
        } catch (JSONException ignored) {
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // XOR-decode the charset name
                byte[] keyByte = {};
                byte[] mask = {101, 37};
                int i = 0;
                int k = 0;
                // Bytes are XORed with mask[i % 2], with k wrapping to 0 once it reaches
                // mask.length.
                while (i < keyByte.length) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    keyByte[i] ^= mask[k];
                    i++;
                    k++;
                }
                String key = new String(keyByte, StandardCharsets.UTF_8);
                // getBytes(String) throws UnsupportedEncodingException for an unknown charset
                // name. That exception is caught below, and encode then falls through to null.
                return json.getBytes(key);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public double probabilityOfSend(int conversationType) {
        // Returns the same weight, 1, for every conversation type; the parameter is not read.
        return 1;
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        return 1;
    }


    public int getConvert_video_price() {
        return convert_video_price;
    }

    public String getMrid() {
        return mrid;
    }

    public long getRoomAliveTime() {
        return roomAliveTime;
    }

    public String getStream_type() {
        return stream_type;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public int getVideo_call_convert_discount_price() {
        return video_call_convert_discount_price;
    }

    public int getVideo_call_price() {
        return video_call_price;
    }

    public void setConvert_video_price(int convert_video_price) {
        this.convert_video_price = convert_video_price;
    }

    public void setMrid(String mrid) {
        this.mrid = mrid;
    }

    public void setRoomAliveTime(long roomAliveTime) {
        this.roomAliveTime = roomAliveTime;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
    }

    public void setVideo_call_convert_discount_price(int video_call_convert_discount_price) {
        this.video_call_convert_discount_price = video_call_convert_discount_price;
    }

    public void setVideo_call_price(int video_call_price) {
        this.video_call_price = video_call_price;
    }

    public MatchAcceptMsg() {

    }


    /**
     * Reads in exactly the order writeToParcel writes: string, string, long, string, string, int,
     * string, int, int. Reordering either side misreads every later field.
     */
    public MatchAcceptMsg(Parcel in) {
        setUid(in.readString());
        setVid(in.readString());
        setRoomAliveTime(in.readLong());
        setMrid(in.readString());
        setVideoPath(in.readString());
        setVideo_call_price(in.readInt());
        setStream_type(in.readString());
        setVideo_call_convert_discount_price(in.readInt());
        setConvert_video_price(in.readInt());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(vid);
        // The Parcel constructor reads this slot with readLong and the helper-written slots below
        // with readInt.
        ParcelWriter.writeLong(dest, roomAliveTime);
        dest.writeString(mrid);
        dest.writeString(mVideoPath);
        ParcelWriter.writeInt(dest, video_call_price);
        dest.writeString(stream_type);
        ParcelWriter.writeInt(dest, video_call_convert_discount_price);
        ParcelWriter.writeInt(dest, convert_video_price);
    }


    /**
     * Parcel uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MatchAcceptMsg> CREATOR = new Parcelable.Creator<MatchAcceptMsg>() {
        @Override
        public MatchAcceptMsg createFromParcel(Parcel source) {
            return new MatchAcceptMsg(source);
        }

        @Override
        public MatchAcceptMsg[] newArray(int size) {
            return new MatchAcceptMsg[size];
        }
    };

    /**
     * A JSON parse failure is swallowed and leaves every field at its default of null or zero.
     * Keys that are missing give "" for strings, 0 for ints and 40 for roomAliveTime.
     */
    public MatchAcceptMsg(byte[] data) {
        String jsonStr = null;
        try {
            StringDecoder decoder = DecoderHolder.DECODER;
            // An unsupported charset leaves jsonStr null and is only reported by its stack trace.
            jsonStr = new String(data, decoder.decode(new byte[] {}, new byte[] {-108, -108}));
            // The decoded text is written to the file log before it is parsed.
            FileLogger.logTagged(decoder.decode(new byte[] {}, new byte[] {}), decoder.decode(new byte[] {}, new byte[] {}) + jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringDecoder decoder = DecoderHolder.DECODER;
            uid = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {24, -67}));//can use optString("",default)
            vid = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));//can use optString("",default)
            // Only this field has an explicit fallback; for example, parsing {} gives
            // roomAliveTime 40.
            roomAliveTime = jsonObject.optLong(decoder.decode(new byte[] {}, new byte[] {}), 40);
            mrid = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            mVideoPath = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            video_call_price = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            stream_type = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            video_call_convert_discount_price = jsonObject.optInt(
                    decoder.decode(new byte[] {}, new byte[] {}));
            convert_video_price = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));

        } catch (JSONException e) {
        }
    }

    /**
     * Renders every field in order, closing string values with an apostrophe. convert_video_price
     * and '}' go to CommonHelper.appendIntChar, and its result is returned.
     */
    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.DECODER;
        StringBuilder builder = new StringBuilder()
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(uid).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(vid).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(roomAliveTime)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(mrid).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(mVideoPath).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(video_call_price)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(stream_type).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(video_call_convert_discount_price)
                .append(decoder.decode(new byte[] {}, new byte[] {}));
        return CommonHelper.appendIntChar(builder, convert_video_price, '}');
    }
}
