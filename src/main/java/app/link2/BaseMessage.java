/*
 * Abstract message model holding a letter's sender, receiver, display, layout, group, retry and
 * push fields, with Parcelable support so a message can be written to and rebuilt from a Parcel.
 * Each construction first runs the BaseSubscriber constructor and then sets a default key.
 * initFromMessage may later replace that key, stamps the time and logs a record. writeToParcel and
 * the Parcel constructor must keep the same field order. toString prints a short summary, or a
 * longer one when AppUtils.enabled is set.
 */
package app.link2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import codec.StringDecoder;

import io.rong.imlib.model.Message;

import util.AppUtils;
import app.util.crypto.StringDecoderHolder;

import app.text.CommonHelper;

import app.log.FileLogger;

import app.dispatch3.LogUtils;

import com.lorvavan.letter.message.rong.RongMessageJson;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseMessage extends BaseSubscriber implements Parcelable {

    public String uid;
    public String name;
    public String avatar;
    public int type;
    public boolean flag;
    public List<String> tags;
    public String url;
    public String title;
    public String content;
    public int level;
    public String path;
    public String subtitle;
    public int widthValue;
    public int heightValue;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public String sourceId;
    public int status;
    public String key;
    public long timestamp;
    public boolean isRead;
    public String sender;
    public String receiver;
    public int retryCount;
    public int maxRetry;
    public int priority;
    /**
     * Kept apart from isRead: both are parcelled and printed separately, so setting one does not
     * change the other.
     */
    public AtomicBoolean readFlag = new AtomicBoolean(false);
    public String groupId;
    public String groupName;
    public String groupIcon;
    public int category;
    /**
     * Starts as an empty string rather than null, but the Parcel constructor replaces it with
     * whatever was written, which may be null.
     */
    public String extra = "";
    public String sessionId;
    public String appId;
    public String deviceId;
    /** Filled while a letter is sent: the push notification's texts and whom it mentions. */
    public String pushTitle;
    public String pushSubtitle;
    public boolean mentionAll;
    public List<String> mentionedUserIds;

    /**
     * Java runs the BaseSubscriber constructor, which hands this object to a callback, before
     * readFlag and extra get their initial values and before the key below is set, so code reached
     * from that callback sees them as null.
     */
    public BaseMessage() {
        byte[] encoded = {85};
        byte[] mask = {101, -56};
        int index = 0;
        int maskIndex = 0;
        while (index < 1) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        key = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * True for exactly the type values 105, 101 and 120; any other value, such as 100, gives
     * false.
     */
    public static boolean isSupportedType(int type) {
        return type == 105 || type == 101 || type == 120;
    }

    /**
     * Null and empty strings are dropped before reaching the file log, since TextUtils.isEmpty is
     * true for both.
     */
    public void logMessage(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        FileLogger.logTagged(LogUtils.TAG, s);
    }

    /**
     * Joins key and sourceId with no separator, so key "k7" and sourceId "42" give "k742"; a null
     * part is appended as the text "null".
     */
    public String buildKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(this.sourceId);
        return sb.toString();
    }

    /**
     * message must not be null, since its u field is read before anything else.
     */
    public void initFromMessage(Message message) {
        // A zero u leaves the current key in place; a non-zero value replaces it with the text
        // CommonHelper.appendLongString builds from it.
        if (message.u != 0) {
            key = CommonHelper.appendLongString(new StringBuilder(), message.u, "");
        }
        // The time is the local clock at this call, not a time taken from message.
        this.timestamp = System.currentTimeMillis();
        RongMessageJson.fillTip(this);
        // The record is described only after fillTip and the timestamp update, so the logged text
        // reflects the message as changed by them.
        StringBuilder builder = new StringBuilder().append(LogUtils.describeRecord(this));
        byte[] encoded = {};
        byte[] mask = {27, -31};
        int index = 0;
        int maskIndex = 0;
        while (index < encoded.length) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        // Goes through logMessage, so an empty result is not written.
        logMessage(builder.append(new String(encoded, StandardCharsets.UTF_8)).toString());
    }

    @Override
    public String toString() {
        // When AppUtils.enabled is set, details carries many more fields, including the observers
        // and receivers lists; otherwise it stays empty.
        boolean verbose = AppUtils.enabled;
        String empty = "";
        String details;
        if (verbose) {
            byte[] firstLabel = {};
            StringDecoder decoder = StringDecoderHolder.decoder;
            details = decoder.decode(firstLabel, new byte[]{}) + this.sourceId + "'"
                    + decoder.decode(new byte[]{}, new byte[]{}) + sender + "'"
                    + decoder.decode(new byte[]{}, new byte[]{}) + receiver + "'"
                    + decoder.decode(new byte[]{}, new byte[]{}) + type
                    + decoder.decode(new byte[]{}, new byte[]{}) + flag
                    + decoder.decode(new byte[]{}, new byte[]{}) + tags
                    + decoder.decode(new byte[]{}, new byte[]{}) + content + "'"
                    + decoder.decode(new byte[]{}, new byte[]{}) + level
                    + decoder.decode(new byte[]{}, new byte[]{}) + path + "'"
                    + decoder.decode(new byte[]{}, new byte[]{}) + subtitle + "'"
                    + decoder.decode(new byte[]{}, new byte[]{}) + widthValue
                    + decoder.decode(new byte[]{}, new byte[]{}) + marginLeft
                    + decoder.decode(new byte[]{}, new byte[]{}) + marginTop
                    + decoder.decode(new byte[]{}, new byte[]{}) + marginRight
                    + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + status
                    + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + isRead
                    + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + priority
                    + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + readFlag
                    + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + observers
                    + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + receivers;
        } else {
            details = "";
        }
        String sourceId = this.sourceId;
        // Only the first character of sourceId is printed: "abc123" gives "a", while a null or
        // empty sourceId prints nothing.
        String sourcePrefix = sourceId != null && sourceId.length() >= 1 ? this.sourceId.substring(0, 1) : empty;
        // The short part includes the full key, the timestamp and both retry counters, then
        // appends details and a closing brace.
        return StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + uid + "'"
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + name + "'"
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + avatar + "'"
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + url + "'"
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + title + "'"
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + heightValue
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + marginBottom
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{})
                + sourcePrefix + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + key + "'"
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + timestamp
                + "'" + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + retryCount
                + StringDecoderHolder.decode(new byte[]{}, new byte[]{}) + maxRetry + details + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads in exactly this order,
        // so a new field must go at the same position in both, or every later value lands in the
        // wrong field.
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeInt(this.type);
        // Booleans go out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(this.flag ? 1 : 0);
        // A null list is written as a marker that createStringArrayList turns back into null, not
        // into an empty list.
        dest.writeStringList(this.tags);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.level);
        dest.writeString(this.path);
        dest.writeString(this.subtitle);
        dest.writeInt(this.widthValue);
        dest.writeInt(this.heightValue);
        dest.writeInt(this.marginLeft);
        dest.writeInt(this.marginTop);
        dest.writeInt(this.marginRight);
        dest.writeInt(this.marginBottom);
        dest.writeString(this.sourceId);
        dest.writeInt(this.status);
        dest.writeString(this.key);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.isRead ? 1 : 0);
        dest.writeString(this.sender);
        dest.writeString(this.receiver);
        dest.writeInt(this.retryCount);
        dest.writeInt(this.maxRetry);
        dest.writeInt(this.priority);
        // Only the current value is stored; the reader sets it into the AtomicBoolean it creates.
        dest.writeInt(this.readFlag.get() ? 1 : 0);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.groupIcon);
        dest.writeInt(this.category);
        dest.writeString(this.extra);
        dest.writeString(this.sessionId);
        dest.writeString(this.appId);
        dest.writeString(this.deviceId);
        dest.writeString(this.pushTitle);
        dest.writeString(this.pushSubtitle);
        dest.writeInt(this.mentionAll ? 1 : 0);
        dest.writeStringList(this.mentionedUserIds);
    }

    /**
     * Like the default constructor, this first runs the BaseSubscriber registration and sets a
     * default key, which the value read for key then replaces.
     */
    public BaseMessage(Parcel in) {
        byte[] encoded = {120};
        byte[] mask = {72, -60};
        int index = 0;
        int maskIndex = 0;
        while (index < 1) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        this.key = new String(encoded, StandardCharsets.UTF_8);
        this.readFlag = new AtomicBoolean(false);
        this.extra = "";
        this.uid = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.type = in.readInt();
        this.flag = in.readInt() == 1;
        this.tags = in.createStringArrayList();
        this.url = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.level = in.readInt();
        this.path = in.readString();
        this.subtitle = in.readString();
        this.widthValue = in.readInt();
        this.heightValue = in.readInt();
        this.marginLeft = in.readInt();
        this.marginTop = in.readInt();
        this.marginRight = in.readInt();
        this.marginBottom = in.readInt();
        this.sourceId = in.readString();
        this.status = in.readInt();
        this.key = in.readString();
        this.timestamp = in.readLong();
        this.isRead = in.readInt() == 1;
        this.sender = in.readString();
        this.receiver = in.readString();
        this.retryCount = in.readInt();
        this.maxRetry = in.readInt();
        this.priority = in.readInt();
        this.readFlag.set(in.readInt() == 1);
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.groupIcon = in.readString();
        this.category = in.readInt();
        this.extra = in.readString();
        this.sessionId = in.readString();
        this.appId = in.readString();
        this.deviceId = in.readString();
        this.pushTitle = in.readString();
        this.pushSubtitle = in.readString();
        this.mentionAll = in.readInt() == 1;
        this.mentionedUserIds = in.createStringArrayList();
    }
}
