/*
 * Holds a title, a subtitle and an alias, plus display flags, and can be passed through an Android
 * Parcel. Equality compares title and subtitle, and also lets a bare string match either of them.
 * Only title and subtitle are written to a Parcel, so alias, subtitleMissing and visible do not
 * cross it.
 */
package app.session4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NamedItem implements Parcelable {
    /**
     * The count argument is not stored; img becomes the subtitle and id becomes the alias.
     */
    public NamedItem(String title, String img, String id, int count) {
        this.title = title;
        subtitle = img;
        alias = id;
        // The flag is set from the alias, not the subtitle: an id of null or "" makes it true, and
        // "x1" makes it false.
        subtitleMissing = TextUtils.isEmpty(id);
    }

    public String title;
    public String subtitle;
    public String alias;
    public boolean subtitleMissing = true;
    /** Whether the profile's poster grid shows this item (EditPosterView). */
    public boolean visible = true;

    // A plain string matches when it equals either the title or the subtitle
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NamedItem) {
            NamedItem item = (NamedItem) obj;
            // Alias and the two flags play no part in comparing two items.
            return item.title.equals(this.title) && item.subtitle.equals(this.subtitle);
        } else if (obj instanceof String) {
            String key = String.valueOf(obj);
            return key.equals(this.title) || key.equals(this.subtitle);
        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two strings go into the Parcel, so a rebuilt item has a null alias and keeps
        // the field defaults of true for subtitleMissing and visible.
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    public static final Creator<NamedItem> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new NamedItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new NamedItem[size];
        }
    };

    /**
     * Reads title then subtitle, matching the write order above.
     */
    public NamedItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
    }
}
