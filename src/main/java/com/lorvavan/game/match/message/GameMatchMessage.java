/*
 * An IM content message carrying a game-match payload, built either from JSON bytes or from a
 * Parcel. The JSON constructor reads a type code and a body object, and parseJsonByType turns the
 * body into a Parcelable bean. Common fields are read after that. writeToParcel writes the type,
 * the bean and the common data, and the Parcel constructor reads them back in that order, choosing
 * the bean's class loader from the type.
 */
package com.lorvavan.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;
import codec.DecoderHolder;
import app.analytics3.ParcelWriter;
import app.theme.model.ColorTheme;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NamedComponent("app:gamehub")
public class GameMatchMessage extends BaseContent {
    /**
     * Required by Parcelable; rebuilds a message through the Parcel constructor.
     */
    public static final Parcelable.Creator<GameMatchMessage> CREATOR = new Parcelable.Creator<GameMatchMessage>() {
        @Override
        public GameMatchMessage createFromParcel(Parcel parcel) {
            return new GameMatchMessage(parcel);
        }

        @Override
        public GameMatchMessage[] newArray(int size) {
            return new GameMatchMessage[size];
        }
    };
    /**
     * Type code that selects the bean class; it is 0 when the JSON has no such field.
     */
    private int messageType;
    /**
     * Null when the body is missing or the type has no JSON case.
     */
    private Parcelable messageBean;

    /**
     * Any exception is printed and swallowed, so the message keeps whatever fields were set before
     * the failure.
     */
    public GameMatchMessage(byte[] data) {
        try {
            // The charset name comes from the decoder; an unsupported name throws and is caught
            // below.
            String json = new String(data, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-33, 81}));
            JSONObject object = new JSONObject(json);

            messageType = object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
            object.toString();
            JSONObject messageBodyObject = object.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));

            // The bean is parsed before the common fields; a failure here skips
            // readCommonDataFromJson.
            messageBean = parseJsonByType(messageType, messageBodyObject);
            readCommonDataFromJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing fields fall back to empty strings, rank 0 and level 1.
     */
    private MessageTypes.UserInfo getUserFromJson(JSONObject object) {
        MessageTypes.UserInfo gameUserInfo = new MessageTypes.UserInfo();

        gameUserInfo.nickname = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");
        gameUserInfo.rank = object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
        gameUserInfo.badgeUrl = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");
        gameUserInfo.level = object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 1);
        gameUserInfo.avatarUrl = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");
        gameUserInfo.signature = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), "");
        return gameUserInfo;
    }

    /**
     * Returns null when the body is absent or the type is not handled. Type 10003 has no case
     * here.
     */
    private Parcelable parseJsonByType(int type, JSONObject object) throws JSONException {
        if (object == null) return null;
        switch (type) {
            case 10001:
            case 10005:
            case 10006:
            case 10007: {
                // Four type codes share the TimedTag layout.
                MessageTypes.TimedTag timedTag = new MessageTypes.TimedTag();
                byte[] tagKeyData = {};
                byte[] tagKeyMask = {52, -46};
                int tagKeyLength = tagKeyData.length;
                int tagMaskLength = tagKeyMask.length;
                int tagIndex = 0;
                int tagMaskIndex = 0;
                // XORs each data byte with the mask, whose index wraps to 0 at the mask length, so
                // byte i uses mask[i % 2].
                while (tagIndex < tagKeyLength) {
                    if (tagMaskIndex >= tagMaskLength) {
                        tagMaskIndex = 0;
                    }
                    tagKeyData[tagIndex] ^= tagKeyMask[tagMaskIndex];
                    tagIndex++;
                    tagMaskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                timedTag.tag = object.optString(new String(tagKeyData, charset));
                byte[] timeKeyData = {};
                byte[] timeKeyMask = {-104, -82};
                int timeKeyLength = timeKeyData.length;
                int timeMaskLength = timeKeyMask.length;
                int timeIndex = 0;
                int timeMaskIndex = 0;
                while (timeIndex < timeKeyLength) {
                    if (timeMaskIndex >= timeMaskLength) {
                        timeMaskIndex = 0;
                    }
                    timeKeyData[timeIndex] ^= timeKeyMask[timeMaskIndex];
                    timeIndex++;
                    timeMaskIndex++;
                }
                Charset timeCharset = StandardCharsets.UTF_8;
                // optLong yields 0 when the field is missing.
                timedTag.time = object.optLong(new String(timeKeyData, timeCharset));
                return timedTag;
            }
            case 10002: {
                MessageTypes.ConversationRecord conversation = new MessageTypes.ConversationRecord();
                conversation.text = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                conversation.caption = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                conversation.timestamp = object.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                conversation.status = object.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                conversation.tag = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                conversation.media = ColorTheme.parseFromJson(object.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));

                // The array must hold at least two objects: index 0 is the sender and index 1 the
                // recipient. A missing array or a short array throws, which the JSON constructor
                // catches.
                JSONArray placeArray = object.optJSONArray(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                conversation.from = getUserFromJson(placeArray.getJSONObject(0));
                conversation.to = getUserFromJson(placeArray.getJSONObject(1));

                return conversation;
            }
            case 10004: {
                MessageTypes.ExpiringKey expiringKey = new MessageTypes.ExpiringKey();
                // Each time field becomes 0 if missing.
                expiringKey.createdAt = object.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                expiringKey.updatedAt = object.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                expiringKey.expiresAt = object.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                expiringKey.key = object.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                return expiringKey;
            }
            default:
                return null;
        }
    }

    public Parcelable getMessageBean() {
        return messageBean;
    }

    public int getType() {
        return messageType;
    }

    @Override
    public double probabilityOfSend(int sceneId) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int reason) {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the reads in the Parcel constructor.
        ParcelWriter.writeInt(parcel, messageType);
        parcel.writeParcelable(messageBean, 0);
        writeCommonDataToParcel(parcel);
    }

    public GameMatchMessage(Parcel parcel) {
        this.messageType = Integer.valueOf(parcel.readInt());

        Class beanClass;

        // The class only supplies a class loader; unknown codes fall back to TimedTag.
        switch (messageType) {
            case 10002:
                beanClass = MessageTypes.ConversationRecord.class;
                break;
            case 10003:
                beanClass = MessageTypes.MessageEntry.class;
                break;
            case 10004:
                beanClass = MessageTypes.ExpiringKey.class;
                break;
            case 10001:
            case 10005:
            case 10006:
            case 10007:
            default:
                beanClass = MessageTypes.TimedTag.class;
                break;
        }

        messageBean = parcel.readParcelable(beanClass.getClassLoader());

        // Common data comes last, matching writeToParcel.
        readCommonDataFromParcel(parcel);
    }
}
