package com.lorvavan.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.route.NamedComponent;
import codec.DecoderHolder;

/**
 * A system notice in the letters: who sent it (sid), its type and sub-type, its text, when it was
 * sent, and its extra data. It travels as JSON under hidden keys.
 */
@NamedComponent("app:lettersysmsgcontent")
public class LetterSysMsgContent extends BaseContent {

    /** The JSON keys, hidden strings shared by the reader and the writer. */
    static final String KEY_SID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_SUB_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_CONTENT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_EXTRA = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_EXTRA1 = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_VERSION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_MINIVERSION = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_TIME = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_STATUS = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_OFFON = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_SHOW_WINDOW = DecoderHolder.decode(new byte[]{}, new byte[]{});

    /** The ids of the system's senders; none are known in this build. */
    public static final List<String> SYSTEM_IDS = new ArrayList<>();

    public enum SubType {
        BeamFreeze(1),
        BeamFreezeCancel(2),
        Badge_Obtain(3),
        AccountForbid(4);

        public final int code;

        SubType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public boolean isBadgeObtainMsg(int subType) {
            return code == subType;
        }

        public boolean isAccountForbid(int subType) {
            return code == subType;
        }
    }

    public String sid = "";
    public int type;
    public int subType;
    public String content = "";
    public String extra = "";
    public String extra1 = "";
    public int version;
    public int miniversion;
    /** When it was sent, in milliseconds, as text. */
    public String time = "0";
    public int status;
    public int offon;
    /** Set when the notice is also to be shown as a dialog; "1" shows it. */
    public String show_window = "";

    public LetterSysMsgContent() {
    }

    public LetterSysMsgContent(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            readJson(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LetterSysMsgContent(Parcel in) {
        sid = in.readString();
        type = in.readInt();
        subType = in.readInt();
        content = in.readString();
        extra = in.readString();
        extra1 = in.readString();
        version = in.readInt();
        miniversion = in.readInt();
        time = in.readString();
        status = in.readInt();
        offon = in.readInt();
        show_window = in.readString();
    }

    public void readJson(JSONObject json) {
        sid = json.optString(KEY_SID);
        type = json.optInt(KEY_TYPE);
        subType = json.optInt(KEY_SUB_TYPE);
        content = json.optString(KEY_CONTENT);
        extra = json.optString(KEY_EXTRA);
        extra1 = json.optString(KEY_EXTRA1);
        version = json.optInt(KEY_VERSION);
        miniversion = json.optInt(KEY_MINIVERSION);
        time = json.optString(KEY_TIME, "0");
        status = json.optInt(KEY_STATUS);
        offon = json.optInt(KEY_OFFON);
        show_window = json.optString(KEY_SHOW_WINDOW);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SID, sid);
            json.put(KEY_TYPE, type);
            json.put(KEY_SUB_TYPE, subType);
            json.put(KEY_CONTENT, content);
            json.put(KEY_EXTRA, extra);
            json.put(KEY_EXTRA1, extra1);
            json.put(KEY_VERSION, version);
            json.put(KEY_MINIVERSION, miniversion);
            json.put(KEY_TIME, time);
            json.put(KEY_STATUS, status);
            json.put(KEY_OFFON, offon);
            json.put(KEY_SHOW_WINDOW, show_window);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getJsonString() {
        return toJson().toString();
    }

    public boolean shouldShowDialog() {
        return "1".equals(show_window);
    }

    @Override
    public byte[] encode() {
        return getJsonString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(extra1);
        dest.writeInt(version);
        dest.writeInt(miniversion);
        dest.writeString(time);
        dest.writeInt(status);
        dest.writeInt(offon);
        dest.writeString(show_window);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LetterSysMsgContent> CREATOR = new Parcelable.Creator<LetterSysMsgContent>() {
        @Override
        public LetterSysMsgContent createFromParcel(Parcel source) {
            return new LetterSysMsgContent(source);
        }

        @Override
        public LetterSysMsgContent[] newArray(int size) {
            return new LetterSysMsgContent[size];
        }
    };
}
