/*
 * Holds one card's profile data and carries it between Android components as a Parcelable.
 * Equality and hashCode depend only on userId, so list lookups and the adapter's stable ids treat
 * two items with the same userId as the same card. An item is created empty, copied from a
 * CardItemBuilder (which sets some fields and resets the rest), or read back from a Parcel through
 * CREATOR.
 */
package app.card.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvavan.audio.bean.TagInfo;

import app.net.request.BadgeInfo;
import app.model7.TimeCount;
import app.tag.TagItem;

import java.util.List;
import java.util.Objects;

public class CardItem implements Parcelable {

    public String cardId;

    public String userId;
    public String label;
    public String title;
    public String subtitle;

    public int rank;
    public String coverUrl;
    public int coverWidth;
    public int coverHeight;
    public String remark;
    public List<TagItem> tags;
    public String country;
    public String region;
    public String hobby;
    public String signature;
    public String bio;
    public String website;
    public String email;
    public int updateTime;
    public int gender;
    public String language;
    public TimeCount extra;
    /**
     * notice starts as an empty string rather than null, and both builder and parcel paths assign
     * it again.
     */
    public String notice = "";
    public int sortOrder = 0;

    public List<BadgeInfo> badges;

    public CardItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class check rather than instanceof, so an instance of a subclass never equals a
        // plain CardItem, even with the same userId.
        if (o == null || CardItem.class != o.getClass()) return false;
        CardItem cardItem = (CardItem) o;
        return Objects.equals(userId, cardItem.userId);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the single field; a null userId hashes to 31 (31 * 1 + 0), so all
        // items without a userId share one hash.
        return Objects.hash(userId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
        dest.writeString(this.userId);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.rank);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
        dest.writeString(this.remark);
        dest.writeList(this.tags);
        dest.writeString(this.country);
        dest.writeString(this.region);
        // bio, hobby and signature are written in this order, not the declaration order; the
        // reader follows the same order.
        dest.writeString(this.bio);
        dest.writeString(this.hobby);
        dest.writeString(this.signature);
        dest.writeString(this.website);
        dest.writeString(this.email);
        dest.writeInt(this.updateTime);
        dest.writeInt(this.gender);
        dest.writeString(this.language);
        // A null extra is written as a null marker and read back as null.
        dest.writeParcelable(this.extra, flags);
        dest.writeString(this.notice);
        dest.writeList(this.badges);
        dest.writeInt(this.sortOrder);
    }

    /**
     * Copies only the fields the builder has; every other field is reset to null or 0, and notice
     * to an empty string, as in the field defaults.
     */
    public CardItem(CardItemBuilder builder) {
        this.cardId = builder.cardId;
        this.userId = builder.userId;
        this.label = builder.label;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.rank = builder.rank;
        this.coverUrl = builder.coverUrl;
        this.coverWidth = builder.coverWidth;
        this.coverHeight = builder.coverHeight;
        this.remark = null;
        this.tags = null;
        this.country = builder.country;
        this.region = builder.region;
        this.signature = builder.signature;
        this.bio = null;
        this.hobby = null;
        this.website = null;
        this.email = null;
        this.updateTime = 0;
        this.gender = builder.gender;
        this.language = null;
        this.extra = null;
        this.sortOrder = 0;
        this.notice = "";
        this.badges = null;
    }

    /**
     * Reads in writeToParcel's order; reading one field out of place would shift every field read
     * after it.
     */
    public CardItem(Parcel in) {
        this.cardId = in.readString();
        this.userId = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.rank = in.readInt();
        this.coverUrl = in.readString();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
        this.remark = in.readString();
        // The class loader given here is used to unmarshal the list's elements.
        this.tags = in.readArrayList(TagInfo.class.getClassLoader());
        this.country = in.readString();
        this.region = in.readString();
        this.bio = in.readString();
        this.hobby = in.readString();
        this.signature = in.readString();
        this.website = in.readString();
        this.email = in.readString();
        this.updateTime = in.readInt();
        this.gender = in.readInt();
        this.language = in.readString();
        this.extra = in.readParcelable(TimeCount.class.getClassLoader());
        this.notice = in.readString();
        this.badges = in.readArrayList(BadgeInfo.class.getClassLoader());
        this.sortOrder = in.readInt();
    }

    /**
     * Android finds this factory through the static field named CREATOR, so the name must stay
     * unchanged.
     */
    public static final Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel source) {
            return new CardItem(source);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };

    /**
     * A mutable holder of constructor arguments with no build method: callers set its fields and
     * pass it to CardItem(CardItemBuilder).
     */
    public static class CardItemBuilder {
        public String cardId;
        public String userId;
        public String label;
        public String title;
        public String subtitle;
        public int rank;
        public String coverUrl;
        public int coverWidth;
        public int coverHeight;
        public String country;
        public String region;
        public String signature;
        public int gender;
    }
}
