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
 * A system control message of a room: its type (e.g. a block of a viewer by the host), the video (host) id, the
 * receiver's id and the room's id.
 */
@NamedComponent("app:sysmsgcontrolmsgcontent")
public class SysmsgControlMsgContent extends BaseContent {

    /** The JSON keys, hidden strings shared by the reader and the writer. */
    static final String KEY_TYPE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_VID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_RID = DecoderHolder.decode(new byte[]{}, new byte[]{});
    static final String KEY_ROOM_ID = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public enum TypeEm {
        SYSMSG_TYPE_BLOCK(1);

        private final int type;

        TypeEm(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private int type;
    private String vid = "";
    private String rid = "";
    private String roomId = "";

    public static final Parcelable.Creator<SysmsgControlMsgContent> CREATOR = new Parcelable.Creator<SysmsgControlMsgContent>() {
        @Override
        public SysmsgControlMsgContent createFromParcel(Parcel in) {
            return new SysmsgControlMsgContent(in);
        }

        @Override
        public SysmsgControlMsgContent[] newArray(int size) {
            return new SysmsgControlMsgContent[size];
        }
    };

    public SysmsgControlMsgContent(int type, String vid, String rid, String roomId) {
        this.type = type;
        this.vid = vid;
        this.rid = rid;
        this.roomId = roomId;
    }

    public SysmsgControlMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            this.type = json.optInt(KEY_TYPE);
            this.vid = json.optString(KEY_VID);
            this.rid = json.optString(KEY_RID);
            this.roomId = json.optString(KEY_ROOM_ID);
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected SysmsgControlMsgContent(Parcel in) {
        this.type = in.readInt();
        this.vid = in.readString();
        this.rid = in.readString();
        this.roomId = in.readString();
        readCommonDataFromParcel(in);
    }

    public int getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public String getRid() {
        return rid;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            json.put(KEY_VID, vid);
            json.put(KEY_RID, rid);
            json.put(KEY_ROOM_ID, roomId);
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
        dest.writeInt(type);
        dest.writeString(vid);
        dest.writeString(rid);
        dest.writeString(roomId);
        writeCommonDataToParcel(dest);
    }
}
