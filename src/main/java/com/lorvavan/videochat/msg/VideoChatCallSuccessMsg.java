/*
 * Represents a successful video-chat match that carries the matched user's details as an AdItem,
 * plus a timestamp and a validity window in seconds. The byte-array constructor parses JSON with a
 * charset and keys from DecoderHolder.decoder and hands the whole object to AdItem.fromJsonObject.
 * isVaild then compares the stored timestamp with the current clock. The intercept and
 * stop-matching flags change only through their setters, and both probability methods return 1 for
 * every argument.
 */
package com.lorvavan.videochat.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.route.NamedComponent;
import app.ad.AdItem;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@NamedComponent("app:matchvideocallsuccess")
public class VideoChatCallSuccessMsg extends BaseContent {

    private AdItem matchUserDetailsBean;
    /**
     * Defaults are intercept off and stop-matching on; neither flag is read from the JSON payload
     * or from a Parcel.
     */
    private boolean isInterceptMsg = false;
    private boolean isStopMatching = true;
    private long timestamp;

    // 有效时间，单位：s
    private long timesValid;

    public VideoChatCallSuccessMsg() {
    }

    /**
     * The AdItem is built from the top-level JSON object itself, not from a nested one. The
     * timestamp and validity fall back to 0 when their keys are absent, because optLong returns 0
     * in that case. A bad charset or malformed JSON is only logged.
     */
    public VideoChatCallSuccessMsg(byte[] data) {
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            String jsonStr = new String(data, decoder.decode(new byte[]{}, new byte[]{-89, -73}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            JSONObject jsonObject = new JSONObject(jsonStr);
            setMatchUserDetailsBean(AdItem.fromJsonObject(jsonObject));
            setTimestamp(jsonObject.optLong(decoder.decode(new byte[]{}, new byte[]{})));
            setTimesValid(jsonObject.optLong(decoder.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double probabilityOfShow(int enterFrom) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int sendFrom) {
        return 1;
    }

    public VideoChatCallSuccessMsg(Parcel in) {
        // Only the AdItem is restored from the parcel, using AdItem's class loader so its
        // Parcelable type can be resolved. The timestamp, validity and both flags keep their field
        // defaults.
        setMatchUserDetailsBean(in.readParcelable(AdItem.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoChatCallSuccessMsg> CREATOR = new Parcelable.Creator<VideoChatCallSuccessMsg>() {
        @Override
        public VideoChatCallSuccessMsg createFromParcel(Parcel in) {
            return new VideoChatCallSuccessMsg(in);
        }

        @Override
        public VideoChatCallSuccessMsg[] newArray(int size) {
            return new VideoChatCallSuccessMsg[size];
        }
    };

    public AdItem getMatchUserDetailsBean() {
        return matchUserDetailsBean;
    }

    public boolean isInterceptMsg() {
        return isInterceptMsg;
    }

    public boolean isStopMatching() {
        return isStopMatching;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public long getTimesValid() {
        return timesValid;
    }

    /**
     * Treats timestamp as Unix seconds and stays valid while the seconds elapsed are below
     * timesValid. Example: with timestamp 1000 and timesValid 30, at 1020 s the elapsed time is
     * 20, so the result is true; at 1030 s it is 30, so the result is false. If timesValid is left
     * at 0, the result is false unless timestamp lies in the future.
     */
    public boolean isVaild() {
        return System.currentTimeMillis() / 1000 - timestamp < timesValid;
    }

    public void setInterceptMsg(boolean interceptMsg) {
        isInterceptMsg = interceptMsg;
    }

    public void setMatchUserDetailsBean(AdItem matchUserDetailsBean) {
        this.matchUserDetailsBean = matchUserDetailsBean;
    }

    public void setStopMatching(boolean stopMatching) {
        isStopMatching = stopMatching;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimesValid(long timesValid) {
        this.timesValid = timesValid;
    }

    @Override
    public byte[] encode() {
        // data is never assigned, so encode() always returns null
        String data = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                String json = AdItem.toJson(getMatchUserDetailsBean());
                // XOR-decode the charset name
                byte[] charsetName = {};
                byte[] mask = {88, -7};
                // k resets to 0 at the mask's end, so each byte is XORed with mask[i % 2].
                for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    charsetName[i] ^= mask[k];
                }
                return json.getBytes(new String(charsetName, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
