/*
 * Holds one whisper conversation entry as a profile part and an extra part. parseList builds the
 * entries from a JSON array, and Parcel carries them between Android components. Each Parcelable
 * writes its fields in a fixed order that its Parcel constructor reads back in the same order, so
 * the two sides must change together. Equality and hashing go by the profile's uniqueKey, so lists
 * and sets treat two entries with the same key as one.
 */
package app.whisper.model;

import android.os.Parcel;
import android.os.Parcelable;

import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model7.TimeCount;

public class WhisperConvItem implements Parcelable {
    /**
     * Lets Parcel.readParcelable rebuild a WhisperConvItem through the Parcel constructor below.
     */
    public static final Creator<WhisperConvItem> CREATOR = new Creator<WhisperConvItem>() {
        @Override
        public WhisperConvItem createFromParcel(Parcel in) {
            return new WhisperConvItem(in);
        }

        @Override
        public WhisperConvItem[] newArray(int size) {
            return new WhisperConvItem[size];
        }
    };
    public ItemExtra extra;
    public ItemProfile profile;

    /**
     * Sender data for one conversation: identity, display fields, last message text and time, and
     * a TimeCount badge.
     */
    public static class ItemProfile implements Parcelable {
        public static final Creator<ItemProfile> CREATOR = new Creator<ItemProfile>() {
            @Override
            public ItemProfile createFromParcel(Parcel in) {
                return new ItemProfile(in);
            }

            @Override
            public ItemProfile[] newArray(int size) {
                return new ItemProfile[size];
            }
        };
        public int age;
        public TimeCount badge;
        public String content;
        public int gender;
        public String location;
        public String nickname;
        public String sendTime;
        public String signature;
        public int timestamp;
        public String uniqueKey;
        public String userId;
        public String avatarUrl;
        public int level;

        public ItemProfile() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them (nickname, userId,
         * avatarUrl, level, then the rest); reordering either side shifts every later value into
         * the wrong field.
         */
        public ItemProfile(Parcel in) {
            nickname = in.readString();
            userId = in.readString();
            avatarUrl = in.readString();
            level = in.readInt();
            content = in.readString();
            sendTime = in.readString();
            location = in.readString();
            uniqueKey = in.readString();
            gender = in.readInt();
            timestamp = in.readInt();
            age = in.readInt();
            signature = in.readString();
            // The badge is nested as its own Parcelable, so TimeCount's class loader is passed in
            // order for its type to be found.
            badge = in.readParcelable(TimeCount.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(userId);
            dest.writeString(avatarUrl);
            dest.writeInt(level);
            dest.writeString(content);
            dest.writeString(sendTime);
            dest.writeString(location);
            dest.writeString(uniqueKey);
            dest.writeInt(gender);
            dest.writeInt(timestamp);
            dest.writeInt(age);
            dest.writeString(signature);
            dest.writeParcelable(badge, flags);
        }
    }

    /**
     * Media and link details attached to an entry: title, cover and link URLs, texts, size,
     * duration and a count.
     */
    public static class ItemExtra implements Parcelable {
        public int count;
        public int duration;
        public int height;
        public String coverUrl;
        public String linkUrl;
        public String remark;
        public String subtitle;
        public String tag;
        public String title;
        public int width;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Strings come first, then the four ints, and any reader of this data must follow the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeString(linkUrl);
            dest.writeString(subtitle);
            dest.writeString(remark);
            dest.writeString(tag);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(duration);
            dest.writeInt(count);
        }
    }

    public WhisperConvItem() {
    }

    /**
     * Profile is read before extra, matching writeToParcel; either comes back null if it was null
     * when written.
     */
    public WhisperConvItem(Parcel in) {
        profile = in.readParcelable(ItemProfile.class.getClassLoader());
        extra = in.readParcelable(ItemExtra.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(extra, flags);
    }

    /**
     * Turns a JSON array into items, returning null for a null array and otherwise a list,
     * possibly empty. Elements that are not JSON objects are skipped, so an array of three with a
     * string in the middle yields two items. Missing keys fall back to the opt defaults (empty
     * string or 0), and a missing sub-object leaves profile or extra null.
     */
    public static List<WhisperConvItem> parseList(JSONArray array) {
        int i;
        if (array == null) {
            return null;
        }
        int len = array.length();
        // Capacity is the array length, an upper bound because skipped elements add nothing.
        List<WhisperConvItem> models = new ArrayList(len);
        for (i = 0; i < len; i++) {
            if (array.optJSONObject(i) != null) {
                // Every field key here comes from DecoderHolder.instance.decode, and both
                // sub-objects are looked up on the same array element.
                JSONObject profileObj = array.optJSONObject(i).optJSONObject(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                JSONObject extraObj = array.optJSONObject(i).optJSONObject(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                WhisperConvItem convItem = new WhisperConvItem();
                ItemExtra itemExtra = null;
                if (extraObj != null) {
                    // An exception here is swallowed and leaves itemExtra holding whatever fields
                    // were set before it, not null.
                    try {
                        itemExtra = new ItemExtra();
                        itemExtra.title = extraObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.coverUrl = extraObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.linkUrl = extraObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.subtitle = extraObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.remark = extraObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.tag = extraObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.width = extraObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.height = extraObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.duration = extraObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemExtra.count = extraObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                    } catch (Exception e) {
                    }
                }
                // Assigned even when null, so callers must check extra before use.
                convItem.extra = itemExtra;
                ItemProfile itemProfile = null;
                if (profileObj != null) {
                    try {
                        itemProfile = new ItemProfile();
                        itemProfile.userId = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{(byte) 105, (byte) -104}));
                        itemProfile.nickname = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.avatarUrl = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.level = profileObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.content = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.timestamp = profileObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.sendTime = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.uniqueKey = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.gender = profileObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.location = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.signature = profileObj.optString(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        itemProfile.age = profileObj.optInt(DecoderHolder.instance.decode(new byte[]{}, new byte[]{}));
                        // TimeCount.fromJson reads the badge from the whole profile object, not
                        // from a nested key.
                        itemProfile.badge = TimeCount.fromJson(profileObj);
                    } catch (Exception e2) {
                    }
                }
                convItem.profile = itemProfile;
                // Only object elements reach this point, so list order follows array order with
                // skipped elements left out.
                models.add(convItem);
            }
        }
        return models;
    }

    /**
     * Falls back to Object identity when the other value is null, is not a WhisperConvItem, or
     * this item has no profile. Otherwise two items match when their profile uniqueKey strings are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof WhisperConvItem) || this.profile == null) {
            return super.equals(o);
        }
        return this.profile.uniqueKey.equals(((WhisperConvItem) o).profile.uniqueKey);
    }

    /**
     * Uses the same uniqueKey as equals, so equal items hash alike and work as HashMap or HashSet
     * keys.
     */
    @Override
    public int hashCode() {
        return this.profile == null ? super.hashCode() : this.profile.uniqueKey.hashCode();
    }
}
