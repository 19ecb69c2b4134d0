/*
 * Message content for a follow event. The byte-array constructor turns the payload into text,
 * reads the fields from a JSON object and packs the follower data into a person bean through a
 * builder. encode writes most of the fields back as JSON bytes. The Parcel constructor and CREATOR
 * rebuild an instance from a parcel. readState falls back to 2 when the key is missing, and
 * isReadStatue is true only for 1.
 */
package com.lorvavan.letter.message.rong;

import app.net.request.BadgeInfo;
import app.text.UiHelper;
import codec.DecoderHolder;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@NamedComponent("chat:follow_message")
public class ChatFollowMsg extends BaseContent {

    private String roomId;//follow的房间号
    private String sFace;//粉丝头像
    private String sNickname;//粉丝昵称
    private String sUid;//粉丝uid
    /**
     * Read with optLong, so a missing or non-numeric entry leaves 0.
     */
    private long time;
    private String currentPlate;

    private int level;

    private List<BadgeInfo> badgeInfo;

    private int isFollow;
    private String nobleMedal;
    private String nobleChatExtra;

    private String privateChatBubble;

    public ChatFollowMsg(byte[] data) {
        String jsonStr = null;
        try {
            // the charset name is stored XOR-encoded
            byte[] charsetData = {};
            // The key index wraps at keyLength, so the loop works for a key of any length, cycling
            // 0, 1, 0, 1 with this two-byte key.
            byte[] charsetKey = {-83, -5};
            int length = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            // new String with a charset name throws UnsupportedEncodingException for an unknown
            // name. The catch below prints it and leaves jsonStr null.
            jsonStr = new String(data, new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // The opt getters return defaults instead of throwing: an empty string from optString,
            // 0 from optInt and optLong. A missing key therefore never reaches the JSONException
            // catch.
            roomId = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-71, 105}));

            sUid = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            time = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            sFace = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            sNickname = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            currentPlate = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            isFollow = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            level = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            nobleMedal = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            nobleChatExtra = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            privateChatBubble = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            badgeInfo = BadgeInfo.parseBadgeInfo(jsonObject.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            // The fallback of 2 applies only when the key is missing; isReadStatue treats 2 as
            // unread.
            readState = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 2);

            // The bean is built only after every field has been read. If parsing throws earlier,
            // setPersonBean is never called for this payload.
            com.zalvirix.immsgmodel.BadgeInfo.Builder builder = new com.zalvirix.immsgmodel.BadgeInfo.Builder();
            builder.name = sUid;
            builder.url = sFace;
            builder.icon = sNickname;
            builder.level = level;
            builder.desc = currentPlate;
            builder.tag = nobleMedal;
            builder.items = badgeInfo;
            this.setPersonBean(new com.zalvirix.immsgmodel.BadgeInfo(builder));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<BadgeInfo> getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(List<BadgeInfo> badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public String getCurrentPlate() {
        return currentPlate;
    }

    public void setCurrentPlate(String currentPlate) {
        this.currentPlate = currentPlate;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String  getNobleMedal() {
        return nobleMedal;
    }

    public void setNobleMedal(String nobleMedal) {
        this.nobleMedal = nobleMedal;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;

    }

    public String getsFace() {
        return sFace;
    }

    public void setsFace(String sFace) {
        this.sFace = sFace;
    }

    public String getsNickname() {
        return sNickname;
    }

    public void setsNickname(String sNickname) {
        this.sNickname = sNickname;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Both probabilities are 0 for every conversationType.
     */
    @Override
    public double probabilityOfSend(int conversationType) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        return 0;
    }

    /**
     * badgeInfo and readState are not written. Decoding this output therefore yields readState 2
     * from the constructor's fallback.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-37, 116}), roomId);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), time);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), sUid);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), sFace);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), sNickname);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), currentPlate);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), isFollow);

            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), level);

            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), nobleMedal);
            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), nobleChatExtra);

            jsonObject.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), privateChatBubble);

        } catch (JSONException e) {
            // A failed put is absorbed here, and the partly filled object still goes on to be
            // serialized below.
            byte[] messageData = {};
            byte[] messageKey = {-90, -56};
            int length = messageData.length;
            int keyLength = messageKey.length;
            int keyIndex = 0;
            int index = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageData[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            new String(messageData, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String jsonStr = jsonObject.toString();
            // the charset name is stored XOR-encoded
            byte[] charsetData = {};
            byte[] charsetKey = {47, -68};
            int length = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            // getBytes with a charset name throws UnsupportedEncodingException for an unknown
            // name. In that case the method falls through and returns null, so callers must handle
            // null.
            return jsonStr.getBytes(new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fields are read in a fixed order: roomId, sUid, time, sFace, sNickname, currentPlate,
     * isFollow, level, badge list, nobleMedal, nobleChatExtra. Whatever writes the parcel must use
     * the same order and types. privateChatBubble and readState are not read, so readState keeps
     * its int default of 0.
     */
    public ChatFollowMsg(Parcel in) {
        this.setRoomId(in.readString());
        this.setsUid(in.readString());
        this.setTime(in.readLong());
        this.setsFace(in.readString());
        this.setsNickname(in.readString());
        this.setCurrentPlate(in.readString());
        this.setIsFollow(in.readInt());

        this.setLevel(in.readInt());
        // BadgeInfo's class loader is passed so the list elements can be instantiated when they
        // are unparcelled.
        this.setBadgeInfo(in.readArrayList(BadgeInfo.class.getClassLoader()));

        this.setNobleMedal(in.readString());
        this.setNobleChatExtra(in.readString());
    }

    public static final Parcelable.Creator<ChatFollowMsg> CREATOR = new Parcelable.Creator<ChatFollowMsg>() {
        @Override
        public ChatFollowMsg createFromParcel(Parcel parcel) {
            return new ChatFollowMsg(parcel);
        }

        @Override
        public ChatFollowMsg[] newArray(int i) {
            // Returns an array of the requested size with every slot null.
            return new ChatFollowMsg[i];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // roomId, sFace, sNickname and sUid are each followed by a closing quote, and
        // UiHelper.appendLongChar adds time and the final brace.
        return UiHelper.appendLongChar(
                builder.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(roomId).append('\'')
                        .append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(sFace).append('\'')
                        .append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(sNickname).append('\'')
                        .append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(sUid).append('\'')
                        .append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})), time, '}');
    }

    public String getNobleChatExtra() {
        return nobleChatExtra;
    }

    public void setNobleChatExtra(String nobleChatExtra) {
        this.nobleChatExtra = nobleChatExtra;
    }

    public String getPrivateChatBubble() {
        return privateChatBubble;
    }

    public void setPrivateChatBubble(String privateChatBubble) {
        this.privateChatBubble = privateChatBubble;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    /**
     * Only 1 counts as read. Both the JSON fallback of 2 and the parcel default of 0 give false.
     */
    public boolean isReadStatue() {
        return readState == 1;
    }

    private int readState;

}
