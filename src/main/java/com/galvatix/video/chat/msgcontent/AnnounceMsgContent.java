package com.galvatix.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedComponent;

import codec.DecoderHolder;

/**
 * An announcement shown in a room's message flow (e.g. the room's notice or a system tip): its text and its kind.
 */
@NamedComponent("app:announcemsgcontent")
public class AnnounceMsgContent extends BaseContent {

    /** The JSON keys, hidden strings shared by the reader and the writer. */
    static final String KEY_CONTENT = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public enum Type {
        Common(0);

        private final int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private String content = "";
    private String type = "";

    public static final Parcelable.Creator<AnnounceMsgContent> CREATOR = new Parcelable.Creator<AnnounceMsgContent>() {
        @Override
        public AnnounceMsgContent createFromParcel(Parcel in) {
            return new AnnounceMsgContent(in);
        }

        @Override
        public AnnounceMsgContent[] newArray(int size) {
            return new AnnounceMsgContent[size];
        }
    };

    public AnnounceMsgContent(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public AnnounceMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            this.content = json.optString(KEY_CONTENT);
            this.type = json.optString(KEY_TYPE);
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected AnnounceMsgContent(Parcel in) {
        this.content = in.readString();
        this.type = in.readString();
        readCommonDataFromParcel(in);
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CONTENT, content);
            json.put(KEY_TYPE, type);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfShow(int counter) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int counter) {
        return 1.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(type);
        writeCommonDataToParcel(dest);
    }
}
