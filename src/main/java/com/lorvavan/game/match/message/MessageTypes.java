/*
 * Groups Parcelable value types that carry users, timed keys, messages, conversation records and
 * tagged times through Android Parcels. Each type writes its fields in writeToParcel and reads
 * them back in its Parcel constructor, which its CREATOR calls when unparceling. The stream holds
 * no field names, so only matching write and read sequences keep the values aligned. MessageEntry
 * and ConversationRecord nest UserInfo and ColorTheme objects through writeParcelable and
 * readParcelable.
 */
package com.lorvavan.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;

import app.theme.model.ColorTheme;

import codec.DecoderHolder;

import codec.StringDecoder;

public class MessageTypes {

    public static final int DEFAULT_VALUE = 0;

    static {
        // Runs once when MessageTypes itself is initialized, and all four decode results are
        // discarded. Reading DEFAULT_VALUE, a compile-time constant, or using one of the nested
        // classes does not by itself run this block.
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Profile data for one user, parcelled as three strings, two ints and then one more string;
     * null strings come back as null.
     */
    public static class UserInfo implements Parcelable {


        // readFromParcel 的顺序，必须和 writeToParcel 一致!!!

        public String nickname;
        public String avatarUrl;

        public String badgeUrl;
        public int level;
        public int rank;
        public String signature;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is nickname, avatarUrl, badgeUrl, level, rank, signature. A mismatch
            // shifts later reads: swapping only the level and rank writes would load each value
            // into the other field.
            dest.writeString(nickname);
            dest.writeString(avatarUrl);
            dest.writeString(badgeUrl);
            dest.writeInt(level);
            dest.writeInt(rank);
            dest.writeString(signature);
        }

        /**
         * Zero declares that no file descriptors are among the parcelled contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this public static field by name when rebuilding a UserInfo, including
         * when readParcelable unpacks a nested sender, from or to.
         */
        public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {

            @Override
            public UserInfo createFromParcel(Parcel parcel) {
                return new UserInfo(parcel);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };

        public UserInfo(Parcel in) {
            this.nickname = in.readString();
            this.avatarUrl = in.readString();
            this.badgeUrl = in.readString();
            this.level = in.readInt();
            this.rank = in.readInt();
            this.signature = in.readString();
        }

        public UserInfo() {}
    }

    /**
     * A key string plus three long timestamps, parcelled as one string followed by createdAt,
     * updatedAt and expiresAt.
     */
    public static class ExpiringKey implements Parcelable {

        // readFromParcel 的顺序，必须和 writeToParcel 一致!!!

        public String key;
        public long createdAt;

        public long updatedAt;
        public long expiresAt;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeLong(createdAt);
            dest.writeLong(updatedAt);
            dest.writeLong(expiresAt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ExpiringKey> CREATOR = new Parcelable.Creator<ExpiringKey>() {

            @Override
            public ExpiringKey createFromParcel(Parcel parcel) {
                return new ExpiringKey(parcel);
            }

            @Override
            public ExpiringKey[] newArray(int size) {
                return new ExpiringKey[size];
            }
        };

        public ExpiringKey(Parcel in) {
            this.key = in.readString();
            this.createdAt = in.readLong();
            this.updatedAt = in.readLong();
            this.expiresAt = in.readLong();
        }

        public ExpiringKey() {}
    }

    /**
     * A typed message with text content, an optional ColorTheme attachment and a sender. The two
     * object fields are nested with writeParcelable, which records the class name so that
     * readParcelable can locate the matching CREATOR.
     */
    public static class MessageEntry implements Parcelable {


        // readFromParcel 的顺序，必须和 writeToParcel 一致!!!

        public int type;
        public String content;
        public ColorTheme attachment;
        public UserInfo sender;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(content);
            // Flags are passed through to the nested objects. A null attachment or sender is
            // written as a null marker and read back as null.
            dest.writeParcelable(attachment, flags);
            dest.writeParcelable(sender, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<MessageEntry> CREATOR = new Parcelable.Creator<MessageEntry>() {

            @Override
            public MessageEntry createFromParcel(Parcel parcel) {
                return new MessageEntry(parcel);
            }

            @Override
            public MessageEntry[] newArray(int size) {
                return new MessageEntry[size];
            }
        };

        public MessageEntry(Parcel in) {
            this.type = in.readInt();
            this.content = in.readString();
            // This class loader resolves the class name that writeParcelable stored ahead of the
            // nested object.
            this.attachment = in.readParcelable(ColorTheme.class.getClassLoader());
            this.sender = in.readParcelable(UserInfo.class.getClassLoader());
        }
    }

    public static class ConversationRecord implements Parcelable {


        // readFromParcel 的顺序，必须和 writeToParcel 一致!!!

        public UserInfo from;
        public UserInfo to;
        public long timestamp;

        public int status;

        public String text;
        public String caption;
        public ColorTheme media;

        public String tag;
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel sequence is media, text, caption, timestamp, status, tag, from, to, which
            // is not the declaration order. Reordering field declarations is harmless, but
            // reordering these calls breaks unparceling unless the constructor's reads move the
            // same way.
            dest.writeParcelable(media, flags);
            dest.writeString(text);
            dest.writeString(caption);
            dest.writeLong(timestamp);
            dest.writeInt(status);
            dest.writeString(tag);
            dest.writeParcelable(from, flags);
            dest.writeParcelable(to, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ConversationRecord> CREATOR = new Creator<ConversationRecord>() {

            @Override
            public ConversationRecord createFromParcel(Parcel parcel) {
                return new ConversationRecord(parcel);
            }

            @Override
            public ConversationRecord[] newArray(int size) {
                return new ConversationRecord[size];
            }
        };

        public ConversationRecord(Parcel in) {
            this.media = in.readParcelable(ColorTheme.class.getClassLoader());
            this.text = in.readString();
            this.caption = in.readString();
            this.timestamp = in.readLong();
            this.status = in.readInt();
            this.tag = in.readString();
            this.from = in.readParcelable(UserInfo.class.getClassLoader());
            this.to = in.readParcelable(UserInfo.class.getClassLoader());
        }

        public ConversationRecord() {}
    }

    /**
     * A tag with a long time value, parcelled tag first even though time is declared first.
     */
    public static class TimedTag implements Parcelable {


        // readFromParcel 的顺序，必须和 writeToParcel 一致!!!

        public long time;
        public String tag;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Tag goes before time here and in the constructor. If only one side were swapped,
            // each read would interpret the other value's bytes.
            dest.writeString(tag);
            dest.writeLong(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<TimedTag> CREATOR = new Parcelable.Creator<TimedTag>() {

            @Override
            public TimedTag createFromParcel(Parcel parcel) {
                return new TimedTag(parcel);
            }

            @Override
            public TimedTag[] newArray(int size) {
                return new TimedTag[size];
            }
        };

        public TimedTag(Parcel in) {
            this.tag = in.readString();
            this.time = in.readLong();
        }

        public TimedTag() {}
    }
}
