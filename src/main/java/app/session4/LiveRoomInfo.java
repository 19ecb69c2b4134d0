/*
 * Carries a set of room fields and moves them between a JSON object, back to JSON, and an Android
 * Parcel. fromJson and toJson look up every key through DecoderHolder: the first through its
 * decoder field, the second through a static decode call. The Parcel constructor and writeToParcel
 * must keep the same field order, and CREATOR connects them when Android rebuilds an instance. A
 * JSONException in toJson is logged under LOG_TAG, which a static block builds by XOR-unmasking
 * bytes when the class loads.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.logging.Logger2;

import app.model7.TimeCount;

import app.net.request.BadgeInfo;
import app.net.request.BubbleStyle;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomInfo implements Parcelable {

    public static final String LOG_TAG;

    // The tag is stored XOR-masked and unmasked at class load
    static {
        byte[] tagBytes = {};
        byte[] tagMask = { 36, -86 };
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= tagMask.length) j = 0;
            tagBytes[i] ^= tagMask[j];
        }
        // The tag feeds only the Logger2 call in toJson's catch block.
        LOG_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public String name;
    public String avatarUrl;
    public int count;
    public int score;
    public int level;
    public int duration;
    /**
     * sortOrder travels only through the Parcel form; neither fromJson nor toJson reads or writes
     * it.
     */
    public int sortOrder;
    public long timestamp;
    public BubbleStyle rank;
    public List<BadgeInfo> badgeInfos;
    public int price;
    public String nickname;
    public int vipLevel = 0;
    public String description;
    public String title;
    public String subtitle;
    public TimeCount frame;
    public String extraInfo;
    public String icon;
    public String coverUrl;
    public int extraFlags = 0;
    public int medal;
    // the room notice and room guide switches of the account (1 = on)
    public int noticeSwitch;
    public int guideSwitch;

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to allocate a typed LiveRoomInfo array of the requested size.
     */
    public static final Parcelable.Creator<LiveRoomInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new LiveRoomInfo(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new LiveRoomInfo[size];
        }
    };

    public LiveRoomInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so a mismatch in order or type shifts every later read. A new field must be added at
     * the same position in both methods.
     */
    public LiveRoomInfo(Parcel in) {
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.count = in.readInt();
        this.score = in.readInt();
        this.level = in.readInt();
        this.duration = in.readInt();
        this.sortOrder = in.readInt();
        this.timestamp = in.readLong();
        // rank goes through Java serialization, so BubbleStyle must remain Serializable for the
        // write side to compile.
        this.rank = (BubbleStyle) in.readSerializable();
        this.vipLevel = in.readInt();
        this.price = in.readInt();
        this.nickname = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.extraInfo = in.readString();
        this.icon = in.readString();
        this.coverUrl = in.readString();
        // TimeCount's own class loader is passed so the Parcel can find that class's CREATOR when
        // unparceling.
        this.frame = in.readParcelable(TimeCount.class.getClassLoader());
        this.medal = in.readInt();
        this.noticeSwitch = in.readInt();
        this.guideSwitch = in.readInt();
    }

    /**
     * json must not be null. Every read is an opt call, so a missing key gives a default instead
     * of an exception: an empty string for strings and 0 for numbers. This includes the vipLevel,
     * price and timestamp reads, which pass no explicit default.
     */
    public static LiveRoomInfo fromJson(JSONObject json) {
        LiveRoomInfo roomInfo = new LiveRoomInfo();

        roomInfo.name = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.avatarUrl = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.count = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);
        roomInfo.score = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);
        roomInfo.level = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);
        roomInfo.duration = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);
        roomInfo.rank = BubbleStyle.parse(json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {})));
        roomInfo.nickname = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.vipLevel = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.price = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.timestamp = json.optLong(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.extraInfo = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.icon = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));

        // description keeps the nested object's JSON text rather than its fields; it stays null
        // when the key is absent or does not hold an object.
        JSONObject descriptionObject = json.optJSONObject(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        if (descriptionObject != null) {
            roomInfo.description = descriptionObject.toString();
        }
        JSONArray badges = json.optJSONArray(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        // An absent or empty array leaves badgeInfos null rather than an empty list.
        if (badges != null && badges.length() > 0) {
            roomInfo.badgeInfos = BadgeInfo.parseBadgeInfo(badges);
        }

        // title and subtitle both come from one nested object; without that object, both stay
        // null.
        JSONObject titleObject = json.optJSONObject(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        if (titleObject != null) {
            roomInfo.title = titleObject.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
            roomInfo.subtitle = titleObject.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        }

        // TimeCount.fromJson receives the whole room object, not a nested value.
        roomInfo.frame = TimeCount.fromJson(json);
        roomInfo.coverUrl = json.optString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
        roomInfo.medal = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);
        roomInfo.noticeSwitch = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);
        roomInfo.guideSwitch = json.optInt(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), 0);

        return roomInfo;
    }

    /**
     * Returns null for null input. All puts share one try block, so a JSONException stops the
     * remaining puts and is logged, and the partly filled object is still returned.
     */
    public static JSONObject toJson(LiveRoomInfo roomInfo) {
        if (roomInfo == null) return null;

        JSONObject json = new JSONObject();
        try {
            // org.json removes a key when put gets a null value. Null string fields such as name
            // or nickname are therefore left out of the result rather than written as null.
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getName());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getCount());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getScore());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getLevel());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getTimestamp());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getDuration());
            // rank is written only when BubbleStyle.getJSONStr returns a non-empty string;
            // TextUtils.isEmpty treats null and an empty string alike.
            String rankString = BubbleStyle.getJSONStr(roomInfo.rank);
            if (!TextUtils.isEmpty(rankString)) {
                json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), rankString);
            }
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getBadgeInfos());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getNickname());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getVipLevel());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getPrice());
            // description is written as a plain string value holding whatever text fromJson stored
            // from the nested object.
            if (!TextUtils.isEmpty(roomInfo.getDescription())) {
                json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getDescription());
            }
            // The title object is built only when title is non-empty, so a subtitle set without a
            // title is not written.
            if (!TextUtils.isEmpty(roomInfo.getTitle())) {
                JSONObject titleObject = new JSONObject();
                titleObject.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getTitle());
                titleObject.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getSubtitle());
                json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), titleObject);
            }
            // frame is written through TimeCount.toJson only when present, while fromJson hands
            // the whole object to TimeCount.fromJson.
            if (roomInfo.frame != null) {
                json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), TimeCount.toJson(roomInfo.frame));
            }

            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getIcon());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getCoverUrl());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.getMedal());
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.noticeSwitch);
            json.put(DecoderHolder.decode(new byte[] {}, new byte[] {}), roomInfo.guideSwitch);
        } catch (JSONException e) {
            Logger2.log(LOG_TAG, e, true);
        }

        return json;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Null when fromJson found no badge array or an empty one.
     */
    public List<BadgeInfo> getBadgeInfos() {
        return badgeInfos;
    }

    public String getNickname() {
        return nickname;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getPrice() {
        return price;
    }

    /**
     * When filled by fromJson, this holds the JSON text of a nested object.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returning 0 tells Android the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeInt(count);
        dest.writeInt(score);
        dest.writeInt(level);
        dest.writeInt(duration);
        dest.writeInt(sortOrder);
        dest.writeLong(timestamp);
        dest.writeSerializable(rank);
        dest.writeInt(vipLevel);
        dest.writeInt(price);
        dest.writeString(nickname);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(extraInfo);
        dest.writeString(icon);
        dest.writeString(coverUrl);
        dest.writeParcelable(frame, flags);
        dest.writeInt(medal);
        dest.writeInt(this.noticeSwitch);
        dest.writeInt(this.guideSwitch);
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getMedal() {
        return medal;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }
}
