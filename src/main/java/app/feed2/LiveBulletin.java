/*
 * LiveBulletin holds one feed room entry backed by a JSON object, which is wrapped in a
 * RoomPropertyAccessor kept in source. fromJson copies selected keys from that JSON into public
 * fields, and reload runs it again on the same object, so text written through TextHolder into the
 * JSON appears in the fields only after a reload. Parcelling writes the raw JSON first and then a
 * fixed list of fields that fromJson does not own. The Parcel constructor reads them back in the
 * same order and parses the JSON again. Equality and hashing use only roomId, and the nested
 * BulletinBadge is parsed from badgeJson on first use and cached.
 */
package app.feed2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.analytics3.ParcelWriter;
import app.session4.DisplayConfig;
import app.ui7.RoomPropertyAccessor;
import codec.DecoderHolder;
import codec.StringDecoder;
import v3.JsonObjectFactory;

import com.galvatix.video.chat.bulletin.BulletinInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has two kinds of state: fields that fromJson fills from source, and fields such as level,
 * levelName, bannerUrl, enabled, muted and hidden that only callers, applyExtra, the parcel or
 * clone set, so a reload keeps the second kind.
 */
public class LiveBulletin implements Parcelable {

    public String anchorId;
    public String desc;
    public int count;
    public int rank;
    public String tag;
    public int viewers;
    public int status;
    public int flag;
    public String label;
    public String title;
    public String name;
    public String avatar;
    public String cover;
    public String roomId;
    public String url;
    public int grade;
    public long duration;
    public int mode;
    public String picture;
    public String region;
    public int kind;
    /**
     * -1 means no position; fromJson uses -1 as the default when the key is missing, and
     * hasPosition relies on it.
     */
    public int position;
    public int quality;
    public String subtitle;
    public int pageSize;
    public int sequence;
    public String extraLabel;
    public String avatarBadgeJson;
    public BulletinBadge avatarBadge;
    public DisplayConfig.MarqueeConfig extraInfo;
    public String shareUrl;
    public int pageIndex;
    /**
     * Starts empty, but each fromJson run replaces it with the value read from the JSON.
     */
    public String extraData = "";

    public int level;
    public String levelName;
    public String bannerUrl;
    public String iconUrl;
    public String linkUrl;
    public boolean enabled;
    public int priority;
    public boolean muted;
    public boolean hidden;
    public String badgeJson;
    public BulletinBadge badge;
    public String subtitleText = "";
    public String titleText = "";
    public int orderIndex;
    public String extraJson;
    /** The room's video type (its "vtype") and PK game, as AudienceControlFragment reads them. */
    public int videoType;
    public String gameId;
    public String gameType;

    /**
     * Only the -1 sentinel counts as missing, so a position of 0 is a real first slot and returns
     * true.
     */
    public boolean hasPosition() {
        return position != -1;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * source stays null here, so the caller must assign it before reload, writeToParcel, clone or
     * any TextHolder call, because each of these uses it.
     */
    public LiveBulletin() {
        BulletinInfo.BulletinOps ops = BulletinInfo.BulletinOps.NULL;
    }


    /**
     * Stores the accessor on the instance before parsing so that reload, TextHolder and
     * writeToParcel later work on the same JSON; the result is null when fromJson hits a
     * JSONException.
     */
    public static LiveBulletin create(JSONObject json) {
        LiveBulletin bulletin = new LiveBulletin();
        bulletin.source = JsonObjectFactory.create(RoomPropertyAccessor.class, json);
        return fromJson(bulletin, bulletin.source);
    }

    /**
     * Reads every mapped key from the current source JSON into this instance again and returns
     * this, or null if a nested parse fails; fields that fromJson does not assign keep their
     * values.
     */
    public LiveBulletin reload() {
        return fromJson(this, this.source);
    }


    /**
     * Fills the given instance in place and returns it. org.json opt calls do not throw on missing
     * keys, so a JSONException can come only from the explicit JSONObject and JSONArray parses
     * below. When one is thrown, fields assigned before the failure stay set and the method
     * returns null.
     */
    public static LiveBulletin
    fromJson(LiveBulletin bulletin, RoomPropertyAccessor source) {
        JSONObject json = source.getInnerJSONObject();

        try {
            bulletin.roomId = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.anchorId = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.cover = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.title = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.mode = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            String tag = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            String images = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            bulletin.grade = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.extraJson = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // Only in mode 0 are the tag and image strings split into lists; in other modes tags
            // and images keep their earlier contents.
            if (bulletin.mode == 0) {
                if (!TextUtils.isEmpty(tag)) {
                    // String.split takes its separator as a regular expression and drops trailing
                    // empty items; Arrays.asList gives a fixed-size list, so adding to or removing
                    // from tags afterwards throws UnsupportedOperationException.
                    bulletin.setTags(Arrays.asList(tag.split(
                            DecoderHolder.decode(new byte[]{}, new byte[]{}))));
                    // The first tag replaces the title read above. For example, if the split
                    // yields ["Music", "Live"], title becomes "Music". A tag string that starts
                    // with the separator gives an empty first item and leaves the title unchanged.
                    if (bulletin.tags.size() >= 1
                            && !TextUtils.isEmpty(bulletin.tags.get(0))) {
                        bulletin.title = bulletin.tags.get(0);
                    }
                }
                if (!TextUtils.isEmpty(images)) {
                    // Images get the same split as the tags and replace the default list held in
                    // images.
                    bulletin.setImages(Arrays.asList(images.split(
                            DecoderHolder.decode(new byte[]{}, new byte[]{}))));
                    if (bulletin.images.size() >= 1
                            && !TextUtils.isEmpty(bulletin.images.get(0))) {
                        String firstImage = bulletin.images.get(0);
                    }
                }
            } else {
                TextUtils.isEmpty(tag);
                TextUtils.isEmpty(images);
            }

            bulletin.name = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.viewers = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.avatar = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.flag = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.url = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.picture = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.duration = json.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.region = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            bulletin.desc = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 1);

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optDouble(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optDouble(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // optJSONObject gives null when the key is missing or holds something other than an
            // object, so the nested reads run only for a real object.
            JSONObject nested = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (nested != null) {
                nested.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
                nested.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            }

            // This value is a JSON object stored as a string. Any non-empty text that is not valid
            // JSON throws here and ends the whole parse with null.
            String config = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(config)) {
                JSONObject configJson = new JSONObject(config);
                configJson.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                configJson.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                configJson.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                configJson.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.extraLabel = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.kind = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.status = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            if (json.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
            }

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // Keeps the raw badge string and clears the cached badge, so the next getBadge parses
            // the new text instead of returning a stale object.
            bulletin.badgeJson = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            bulletin.badge = null;

            // Same pattern for the avatar badge: raw text is kept and the parsed object is reset.
            bulletin.avatarBadgeJson = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            bulletin.avatarBadge = null;

            // A non-empty value from the JSON wins. Otherwise the current field is kept through
            // getTitleText, such as a value restored from a parcel or set before a reload; on
            // first creation that is the field's empty initial value.
            String titleText = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(titleText)) {
                bulletin.titleText = bulletin.getTitleText();
            } else {
                bulletin.titleText = titleText;
            }

            // Same rule as the title text: a JSON value replaces the field, and an empty one keeps
            // what is already there.
            String subtitleText = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(subtitleText)) {
                bulletin.subtitleText = bulletin.getSubtitleText();
            } else {
                bulletin.subtitleText = subtitleText;
            }

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // -1 is the default when the key is missing, matching the field initialiser.
            bulletin.sortOrder = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            BulletinInfo.parse(json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));

            bulletin.extraData = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.count = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            bulletin.tag = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            bulletin.label = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            // Defaults to -1 so that hasPosition reports false for entries without the key.
            bulletin.position = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);

            bulletin.subtitle = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            bulletin.sequence = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.orderIndex = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            if (json.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
            if (json.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }

            if (json.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }

            json.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // The bubble data is a JSON array stored as a string. It is searched for the first
            // element whose id key matches anchorId ignoring case, and the loop stops at that
            // match. getJSONObject throws for an element that is not an object, which aborts the
            // whole parse.
            String avatarBubble = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (!ParcelWriter.isEmptyText(avatarBubble)) {
                JSONArray bulletinbubbles = new JSONArray(avatarBubble);

                for (int i = 0; i < bulletinbubbles.length(); i++) {
                    JSONObject bubble = bulletinbubbles.getJSONObject(i);
                    if (bubble != null
                            && bulletin.anchorId
                            .equalsIgnoreCase(bubble
                                    .optString(DecoderHolder.decode(new byte[]{}, new byte[]{})))) {
                        bubble.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        bubble.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        if (bubble
                                .has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                            bubble.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 4);
                        }
                        break;
                    }
                }
            }
            bulletin.rank = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);

            // Passes the nested object, or null when the key is missing, to
            // MarqueeConfig.fromJson.
            bulletin.extraInfo
                    = DisplayConfig.MarqueeConfig.fromJson(
                    json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // parseConfig catches its own JSONException and returns null, so a malformed settings
            // string does not end this parse.
            String profileSettings = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            parseConfig(profileSettings);

            json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            bulletin.pageIndex = json.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            JSONObject clickAction = json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (clickAction != null) {
                clickAction.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                clickAction.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                clickAction.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }

            bulletin.shareUrl = json.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // Unlike the other fields, videoType is read through the accessor method, which gets
            // the current value and 0 as arguments instead of using the raw JSON.
            bulletin.videoType = source.access_vtype(bulletin.videoType, 0);

            json.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            return bulletin;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object; otherwise it
     * returns a new BulletinExtra.
     */
    public static BulletinExtra parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(config);
            BulletinExtra extra = new BulletinExtra();
            StringDecoder decoder = DecoderHolder.decoder;

            json.optString(decoder.decode(new byte[]{}, new byte[]{-24, -88}));
            json.optInt(decoder.decode(new byte[]{}, new byte[]{}));

            json.optInt(decoder.decode(new byte[]{}, new byte[]{}));

            return extra;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no fields, so a non-null instance only shows that parseConfig read its input as a JSON
     * object.
     */
    public static class BulletinExtra {
    }

    /**
     * A null argument leaves the instance unchanged. Missing keys give 0 and an empty string under
     * org.json, and returning this allows chaining. fromJson never assigns level or levelName, so
     * they survive reload and are carried by the parcel and clone.
     */
    public LiveBulletin applyExtra(JSONObject extra) {
        if (extra == null) return this;
        StringDecoder decoder = DecoderHolder.decoder;
        this.level = extra
                .optInt(decoder.decode(new byte[]{}, new byte[]{}));

        this.levelName = extra
                .optString(decoder.decode(new byte[]{}, new byte[]{}));

        extra.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        return this;
    }

    /**
     * Parcelable value built by getBadge from badgeJson; its nine fields are written and read in
     * one fixed order.
     */
    public static class BulletinBadge implements Parcelable {
        public String icon;
        public String label2;
        public String text;
        public int level;
        public String color;
        public String imageUrl;
        public String linkUrl;
        public String desc2;
        public String str2;

        /**
         * Final but assigned in the static block below, after the key loop has run.
         */
        public static final Parcelable.Creator<BulletinBadge> CREATOR;

        static {
            // XOR-decode an obfuscated string; the result is not used
            byte[] data = {};
            // The loop XORs data[i] with key[k] and sets k back to 0 when it reaches the key
            // length. With a two-byte key, data bytes 0, 1 and 2 use key bytes 0, 1 and 0.
            byte[] key = {-91, -66};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            CREATOR = new Parcelable.Creator<BulletinBadge>() {
                @Override
                public BulletinBadge createFromParcel(Parcel source) {
                    return new BulletinBadge(source);
                }

                @Override
                public BulletinBadge[] newArray(int size) {
                    return new BulletinBadge[size];
                }
            };
        }

        /**
         * icon and label2 start empty and text comes from the key loop; color, imageUrl, linkUrl,
         * desc2 and str2 stay null until set.
         */
        public BulletinBadge() {
            this.icon = "";
            this.label2 = "";
            // XOR-decode the default text
            byte[] data = {};
            byte[] key = {-16, -18};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.text = new String(data, charset);
        }


        /**
         * The range is 1 to 5 inclusive, so the 0 that getBadge uses when the level key is missing
         * counts as invalid.
         */
        public boolean isValidLevel() {
            return level >= 1 && level <= 5;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            BulletinBadge bulletinbadge = new BulletinBadge();
            bulletinbadge.icon = icon;
            bulletinbadge.label2 = label2;
            bulletinbadge.text = text;
            bulletinbadge.level = level;
            bulletinbadge.color = color;
            bulletinbadge.imageUrl = imageUrl;
            bulletinbadge.linkUrl = linkUrl;
            bulletinbadge.desc2 = desc2;
            bulletinbadge.str2 = str2;
            return bulletinbadge;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.label2);
            dest.writeString(this.text);
            dest.writeInt(this.level);
            dest.writeString(this.color);
            dest.writeString(this.imageUrl);
            dest.writeString(this.linkUrl);
            dest.writeString(this.desc2);
            dest.writeString(this.str2);
        }

        /**
         * The defaults set first are replaced by the parcel reads, and readString may give null
         * for any of the string fields.
         */
        public BulletinBadge(Parcel in) {
            this.icon = "";
            this.label2 = "";
            // XOR-decode the default text before it is read from the parcel
            byte[] data = {};
            byte[] key = {-67, -48};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.text = new String(data, charset);
            this.icon = in.readString();
            this.label2 = in.readString();
            this.text = in.readString();
            this.level = in.readInt();
            this.color = in.readString();
            this.imageUrl = in.readString();
            this.linkUrl = in.readString();
            this.desc2 = in.readString();
            this.str2 = in.readString();
        }
    }

    /**
     * Replaced through setTags when fromJson runs in mode 0; otherwise it stays an empty
     * ArrayList.
     */
    public List<String> tags = new ArrayList<>();
    public List<String> images = new ArrayList<>();
    public String extraTag = "";
    public int sortOrder = -1;

    /**
     * The JSON shared by every part of the class: fromJson reads it, TextHolder writes into it,
     * and writeToParcel and clone serialise it.
     */
    public RoomPropertyAccessor source;
    /** Writes the title and subtitle texts into the room's JSON, where reload() reads them (VideoStatCallback). */
    public final transient TextHolder textHolder = new TextHolder();

    /**
     * An inner class, so it reaches the outer instance's source. Writes go straight into the inner
     * JSONObject, and titleText and subtitleText change only after the next reload reads those
     * keys.
     */
    public class TextHolder {
        public void setTitleSpan(String text, int op) {
            put(DecoderHolder.decode(new byte[]{}, new byte[]{}), text);
        }

        public void setSubtitleSpan(String text, int op) {
            put(DecoderHolder.decode(new byte[]{}, new byte[]{}), text);
        }

        /**
         * A JSONException from put is printed and not rethrown; source must already be set, or
         * this call fails with a NullPointerException.
         */
        void put(String key, String text) {
            try {
                source.getInnerJSONObject().put(key, text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up in
     * tags.
     */
    public final void setTags(@NonNull List<String> tags) {
        this.tags = tags;
    }

    public final void setImages(@NonNull List<String> images) {
        this.images = images;
    }

    /**
     * Only wraps the JSON and does not call fromJson, so the public fields keep their defaults
     * until reload runs. A null or empty string is replaced by a built-in default, and a parse
     * failure is printed and leaves source null.
     */
    public LiveBulletin(String jsonStr) {
        BulletinInfo.BulletinOps ops = BulletinInfo.BulletinOps.NULL;
        if (TextUtils.isEmpty(jsonStr)) {
            // fall back to a built-in XOR-encoded default
            byte[] data = {-91, -75};
            // Same cycling XOR as in BulletinBadge, with the key index reset after two bytes.
            byte[] key = {-34, -56};
            int i = 0;
            int k = 0;
            while (i < data.length) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            jsonStr = new String(data, charset);
        }
        try {
            this.source = JsonObjectFactory.create(RoomPropertyAccessor.class, new JSONObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads values in exactly the order writeToParcel writes them, then parses the JSON again.
     * Because of that order, grade and extraJson read here are overwritten by fromJson, while
     * titleText and subtitleText survive unless the JSON has non-empty values for them.
     */
    public LiveBulletin(Parcel in) {
        BulletinInfo.BulletinOps ops = BulletinInfo.BulletinOps.NULL;
        // The first string is the full source JSON that writeToParcel wrote.
        String json = in.readString();
        this.level = in.readInt();
        this.levelName = in.readString();

        this.bannerUrl = in.readString();
        this.iconUrl = in.readString();
        this.linkUrl = in.readString();


        this.enabled = in.readByte() != 0;
        this.priority = in.readInt();
        this.extraTag = in.readString();
        this.muted = in.readByte() != 0;
        this.hidden = in.readByte() != 0;
        this.quality = in.readInt();
        this.pageSize = in.readInt();
        this.sequence = in.readInt();
        this.titleText = in.readString();
        this.subtitleText = in.readString();
        this.grade = in.readInt();
        this.orderIndex = in.readInt();
        this.extraJson = in.readString();

        // The broad catch also covers a null JSON string, which leaves source null and the
        // JSON-derived fields at their defaults.
        try {
            this.source = JsonObjectFactory.create(RoomPropertyAccessor.class, new JSONObject(json));
            fromJson(this, this.source);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source.getInnerJSONObject().toString());
        dest.writeInt(this.level);
        dest.writeString(this.levelName);
        dest.writeString(this.bannerUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.linkUrl);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.priority);
        dest.writeString(this.extraTag);
        dest.writeByte((byte) (this.muted ? 1 : 0));
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeInt(this.quality);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.sequence);
        dest.writeString(this.titleText);
        dest.writeString(this.subtitleText);
        dest.writeInt(this.grade);
        dest.writeInt(this.orderIndex);
        dest.writeString(this.extraJson);
    }

    /**
     * Rebuilds entries through the Parcel constructor, which both restores the fields and parses
     * the JSON again.
     */
    public static final Parcelable.Creator<LiveBulletin> CREATOR = new Parcelable.Creator<LiveBulletin>() {
        @Override
        public LiveBulletin createFromParcel(Parcel source) {
            return new LiveBulletin(source);
        }

        @Override
        public LiveBulletin[] newArray(int size) {
            return new LiveBulletin[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        LiveBulletin bulletin = LiveBulletin.create(this.source.getInnerJSONObject());
        try {
            JSONObject json = this.source.getInnerJSONObject();
            if (json == null)
                return new LiveBulletin();
            RoomPropertyAccessor source = JsonObjectFactory.create(RoomPropertyAccessor.class, new JSONObject(json.toString()));
            bulletin.source = source;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These values come from callers or the parcel rather than from the JSON, so create alone
        // would not bring them over.
        bulletin.level = this.level;
        bulletin.levelName = this.levelName;
        bulletin.bannerUrl = this.bannerUrl;
        bulletin.iconUrl = this.iconUrl;
        bulletin.linkUrl = this.linkUrl;
        bulletin.enabled = this.enabled;
        bulletin.priority = this.priority;
        bulletin.extraTag = this.extraTag;
        bulletin.muted = this.muted;
        bulletin.hidden = this.hidden;
        bulletin.quality = this.quality;
        bulletin.pageSize = this.pageSize;
        bulletin.sequence = this.sequence;
        bulletin.grade = this.grade;
        bulletin.extraJson = this.extraJson;
        bulletin.orderIndex = this.orderIndex;
        bulletin.shareUrl = this.shareUrl;
        return bulletin;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiveBulletin) {
            return TextUtils.equals(((LiveBulletin) obj).roomId, this.roomId);
        }
        return false;
    }

    /**
     * fromJson calls this as the fallback when the JSON has no title text, so overriding it
     * changes what a reload keeps.
     */
    public String getTitleText() {
        return titleText;
    }

    @Override
    public int hashCode() {
        // A null roomId hashes to 0, matching equals, which treats all null ids as equal.
        if (roomId == null) return 0;
        return roomId.hashCode();
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    /**
     * Returns the cached badge when one exists. Otherwise it parses badgeJson only if that string
     * is non-empty and differs from one fixed marker value. A parse failure is printed and leaves
     * the cache null, so the next call tries again; fromJson clears the cache whenever it reads
     * new badge text.
     */
    public BulletinBadge getBadge() {
        if (badge != null) {
            return badge;
        }
        if (!TextUtils.isEmpty(badgeJson)) {
            StringDecoder decoder = DecoderHolder.decoder;
            if (!badgeJson
                    .contentEquals(decoder.decode(new byte[]{20, -120}, new byte[]{}))) {
                try {
                    JSONObject json = new JSONObject(badgeJson);
                    BulletinBadge badge = new BulletinBadge();
                    badge.icon
                            = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                    badge.label2
                            = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                    badge.text
                            = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}),
                                    decoder.decode(new byte[]{}, new byte[]{}));

                    // A missing level becomes 0, which isValidLevel rejects.
                    badge.level
                            = json
                            .optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);

                    badge.str2 = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}));

                    badge.color
                            = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                    badge.imageUrl
                            = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                    badge.linkUrl
                            = json
                            .optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                    this.badge = badge;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return badge;
    }

    public String getAnchorId() {
        return anchorId;
    }

    /**
     * kind is 0 when fromJson finds no kind key, so by default neither isReplay nor isSpecial is
     * true.
     */
    public boolean isReplay() {
        return kind == 11;
    }

    public boolean isHostRoom() {
        // optString in fromJson never yields null, so after parsing only an empty or missing
        // anchor id makes this false; null arises only on instances that were never parsed.
        return anchorId != null && !anchorId.isEmpty();
    }

    public boolean isSpecial() {
        return kind == 8;
    }

    public boolean hasCount() {
        // Zero and negative counts both return false.
        return count > 0;
    }

    public boolean isFree() {
        // flag defaults to 0 when fromJson finds no flag key, so an entry without the key counts
        // as free.
        return flag == 0;
    }
}
