/*
 * MediaItem is a flat, mutable record of strings and ints, plus a list of SettingsRecord entries
 * and an optional UserInfo attachment, that can be moved between JSON text, an Android Parcel and
 * a readable debug string. loadFromJson fills the fields through the setters from one JSON object,
 * and toJson writes them back under keys produced at run time by DecoderHolder. parseItems and
 * parseItemsExtended rebuild only the items list from a JSON array. writeToParcel and the Parcel
 * constructor form a pair: CREATOR calls the constructor, which reads every value back in exactly
 * the order it was written.
 */
package app.model4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;
import app.imageload.DebugLog;
import app.session4.UserInfo;
import app.text.ConvertHelper;
import codec.StringDecoder;
import codec.DecoderHolder;

/**
 * Every field is public and also has plain accessors, and no setter checks its input, so any value
 * can be stored by either route.
 */
public class MediaItem implements Parcelable
{
    public int                       kind;
    /**
     * The field initializer creates this list before any constructor body runs, which the Parcel
     * constructor relies on because readTypedList fills an existing list; it also means getItems
     * is non-null on a freshly built item.
     */
    public ArrayList<SettingsRecord> items = new ArrayList<>();
    public String                    title;
    public String                    subtitle;
    public String                    host;
    public int                       pageCount;
    public String                    path;
    public int                       rank;
    /**
     * isActive treats only the value 1 as active; every other number, including the default 0,
     * counts as inactive.
     */
    public int                       state;
    public String                    cover;
    public int                       duration;
    public int                       version;
    public String                    hash;
    public String                    summary;
    public int                       sortOrder;
    public int                       count;
    public int                       flags;
    public String                    label;
    public int                       extra;
    public int                       limit;
    public int                       offset;
    public int                       total;
    public int                       index;
    public int                       ttl;
    public String                    token;
    public int                       delay;
    public int                       maxSize;
    public String                    key;
    public int                       level;
    public int                       mode;
    public int                       scale;
    /**
     * Stays null unless loadFromJson finds a usable attachment string, the Parcel holds one, or
     * setAttachment is called.
     */
    public UserInfo                  attachment;
    public int                       bucket;
    /**
     * Stored as a boolean here but carried as the int 1 or 0 in both the JSON and the Parcel
     * forms.
     */
    public boolean                   enabled;
    public String                    region;
    public String                    source;
    /** A PK side's video id, sex, extra info and reward name, set where the PK start message gives them. */
    public String                    vid;
    public String                    sex;
    public String                    extraInfo;
    public String                    rewardName;

    /**
     * Leaves every int at 0, every string and the attachment null, and items empty, ready for
     * loadFromJson or direct field writes.
     */
    public MediaItem() {
    }

    public int getFlags() {
        return this.flags;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return this.rank;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return this.cover;
    }

    public void setKind(int num) {
        this.kind = num;
    }

    public String getHost() {
        return this.host;
    }

    public void setState(int num) {
        this.state = num;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void setDuration(int num) {
        this.duration = num;
    }

    public String getSource() {
        return this.source;
    }

    public String getRegion() {
        return this.region;
    }

    public int getBucket() {
        return this.bucket;
    }

    public int getDelay() {
        return this.delay;
    }

    public String getPath() {
        return this.path;
    }

    public int getMode() {
        return this.mode;
    }

    public String getToken() {
        return this.token;
    }

    public int getTtl() {
        return this.ttl;
    }

    public int getIndex() {
        return this.index;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * this item; parseItems swaps in a new list instead of editing this one.
     */
    public ArrayList<SettingsRecord> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSummary() {
        return this.summary;
    }

    public int getState() {
        return this.state;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Builds a new SettingsRecord for each array element, reading value, name, type and the
     * enabled flag, then replaces items in one assignment; a null array yields an empty list. Each
     * element must be a JSON object, since optJSONObject returns null otherwise and the next call
     * on it throws NullPointerException.
     */
    public void parseItemsExtended(JSONArray jSONArray) {
        ArrayList<SettingsRecord> arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                SettingsRecord feedSubItem = new SettingsRecord();
                // The decoder comes from the static DecoderHolder.stringDecoder field, and each
                // key below is produced by calling it.
                StringDecoder decoder = DecoderHolder.stringDecoder;
                feedSubItem.value = jSONArray.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
                feedSubItem.name = jSONArray.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
                feedSubItem.type = jSONArray.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // optInt falls back to 0 when the key is absent, so enabled is true only for an
                // exact 1; for example 1 gives true, while 2 or a missing key gives false.
                feedSubItem.enabled = jSONArray.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                arrayList.add(feedSubItem);
            }
        }
        // The assignment happens only after the loop finishes, so an exception part-way through
        // leaves the previous list in place.
        this.items = arrayList;
    }

    /**
     * Same as parseItemsExtended except that type is not read, so each record keeps whatever type
     * a new SettingsRecord starts with.
     */
    public void parseItems(JSONArray jSONArray) {
        ArrayList<SettingsRecord> arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                SettingsRecord feedSubItem = new SettingsRecord();
                StringDecoder decoder = DecoderHolder.stringDecoder;
                feedSubItem.value = jSONArray.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
                feedSubItem.name = jSONArray.optJSONObject(i).optString(decoder.decode(new byte[]{}, new byte[]{}));
                // A missing key or any value other than 1 leaves enabled false.
                feedSubItem.enabled = jSONArray.optJSONObject(i).optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                arrayList.add(feedSubItem);
            }
        }
        this.items = arrayList;
    }

    /**
     * Null or empty input returns at once and changes nothing. Otherwise each setter below
     * overwrites its field, and a key absent from the JSON gives optString's empty string or
     * optInt's 0, not the old value. version, flags, label and items are not touched here and keep
     * whatever they held.
     */
    public void loadFromJson(String str) {
        if (TextUtils.isEmpty(str)) return;

        // The raw JSON text goes to DebugLog before parsing, under a decoded tag.
        DebugLog.log(DecoderHolder.decode(new byte[]{}, new byte[]{}), str);
        try {
            // Malformed text throws JSONException here, before any setter runs, so the object
            // keeps its old values and the outer catch only prints the stack trace.
            JSONObject jSONObject = new JSONObject(str);
            setTitle(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // Picks between two keys for the subtitle: when the first key is present its value is
            // used, even if empty; otherwise the second key is read, giving an empty string when
            // that is absent too.
            if (jSONObject.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                setSubtitle(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            } else {
                setSubtitle(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            }
            setHost(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setPageCount(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setPath(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setRank(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setDelay(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setState(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setCover(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setCount(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setKind(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setDuration(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // kind is set a second time from another key, so this value replaces the one set
            // above, and it becomes 0 when this key is absent.
            setKind(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setHash(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // Same two-key choice as the subtitle, here for the summary.
            if (jSONObject.has(DecoderHolder.decode(new byte[]{}, new byte[]{}))) {
                setSummary(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            } else {
                setSummary(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            }
            setSortOrder(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setOffset(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setLimit(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setTotal(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setExtra(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setIndex(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setTtl(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setToken(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setKey(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setMaxSize(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setLevel(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setMode(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setScale(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // This inner try keeps a bad attachment string from aborting the load, so bucket,
            // enabled, region and source are still read after a failure here.
            try {
                String optString = jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                // The attachment is parsed only when the string is non-empty and differs from a
                // decoded marker string; in every other case setAttachment is skipped and any
                // earlier attachment is kept, not cleared.
                if (!TextUtils.isEmpty(optString) && !DecoderHolder.decode(new byte[]{}, new byte[]{}).equals(optString)) {
                    setAttachment(UserInfo.fromJsonString(optString));
                }
            } catch (JSONException e) {
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                e.toString();
            }
            setBucket(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // As with the sub-items, enabled becomes true only when the stored number is exactly
            // 1.
            setEnabled(jSONObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1);
            setRegion(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            setSource(jSONObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void setHash(String str) {
        this.hash = str;
    }

    /**
     * Writes each field under a decoded key and returns the text. With org.json, putting a null
     * value removes that key, so null string fields such as an unset title are left out of the
     * output. An exception from put is caught and printed, and the object built up to that point
     * is still returned.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getTitle());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getSubtitle());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getHost());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getPageCount());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getPath());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getRank());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getState());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getCover());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getDuration());
            // version is written under two decoded keys, here and again after flags.
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getVersion());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getHash());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getSummary());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getSortOrder());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getItems());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getCount());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getFlags());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getVersion());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getLabel());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getExtra());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getLimit());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getOffset());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getTotal());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getIndex());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getTtl());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getToken());
            // this entry is always written as 0
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getDelay());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getKey());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getMaxSize());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getLevel());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getMode());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getScale());
            // The attachment is stored as a string produced by UserInfo.toJsonString, the form
            // that loadFromJson reads back through UserInfo.fromJsonString.
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), UserInfo.toJsonString(this.attachment));
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getBucket());
            // Booleans go out as 1 or 0 so that loadFromJson's equals-1 test turns them back into
            // the same value.
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), isEnabled() ? 1 : 0);
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getRegion());
            jSONObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), getSource());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns a string in every case, including after a caught exception.
        return jSONObject.toString();
    }

    public void setCount(int num) {
        this.count = num;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setScale(int num) {
        this.scale = num;
    }

    public void setSortOrder(int num) {
        this.sortOrder = num;
    }

    /**
     * loadFromJson never sets version; it gets a value only from the Parcel constructor or a
     * direct write to the public field.
     */
    public int getVersion() {
        return this.version;
    }

    public void setExtra(int num) {
        this.extra = num;
    }

    public String getHash() {
        return this.hash;
    }

    public void setTotal(int num) {
        this.total = num;
    }

    public int getCount() {
        return this.count;
    }

    public void setOffset(int num) {
        this.offset = num;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setLimit(int num) {
        this.limit = num;
    }

    public void setLevel(int num) {
        this.level = num;
    }

    public int getScale() {
        return this.scale;
    }

    public void setPageCount(int num) {
        this.pageCount = num;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setRank(int num) {
        this.rank = num;
    }

    public void setCover(String str) {
        this.cover = str;
    }

    public int getExtra() {
        return this.extra;
    }

    public void setHost(String str) {
        this.host = str;
    }

    public void setMaxSize(int num) {
        this.maxSize = num;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public int getTotal() {
        return this.total;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public void setAttachment(UserInfo userInfo) {
        this.attachment = userInfo;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setBucket(int num) {
        this.bucket = num;
    }

    public void setDelay(int num) {
        this.delay = num;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setMode(int num) {
        this.mode = num;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setToken(String str) {
        this.token = str;
    }

    /**
     * Example: state 1 returns true, while state 0 or 2 returns false.
     */
    public boolean isActive() {
        return this.state == 1;
    }

    public void setTtl(int num) {
        this.ttl = num;
    }

    public int getLevel() {
        return this.level;
    }

    public void setIndex(int num) {
        this.index = num;
    }

    /**
     * Builds a label and value listing of the fields, with string values wrapped in single quotes.
     * The fixed null slot appends the text null, and the fixed 0 slot matches the constant entry
     * in toJson. The builder, source and a closing brace are handed to
     * ConvertHelper.appendStringChar, which produces the final string.
     */
    @Override
    public String toString() {
        return ConvertHelper.appendStringChar(new StringBuilder()
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(title).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(subtitle).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(host).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(pageCount)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(path).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(rank)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(summary).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(state)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(cover).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append((String) null).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(kind)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(count)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(flags)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(version)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(hash).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(sortOrder)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(label).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(items)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(duration)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(extra)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(limit)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(offset)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(total)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(index)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(ttl)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(token).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(0)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(delay)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(maxSize)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(key).append('\'')
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(level)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(mode)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(scale)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(attachment)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(bucket)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(enabled)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})).append(region)
                .append(DecoderHolder.decode(new byte[]{}, new byte[]{})), source, '}');
    }

    /**
     * Defines the binary layout that the Parcel constructor reads back, value by value and in the
     * same order; adding, removing or reordering a write without the matching read shifts every
     * later field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(host);
        ParcelWriter.writeInt(parcel, pageCount);
        parcel.writeString(path);
        ParcelWriter.writeInt(parcel, rank);
        ParcelWriter.writeInt(parcel, state);
        parcel.writeString(cover);
        ParcelWriter.writeInt(parcel, duration);
        ParcelWriter.writeInt(parcel, version);
        parcel.writeString(hash);
        parcel.writeString(summary);
        ParcelWriter.writeInt(parcel, sortOrder);
        // writeTypedList stores the count followed by each SettingsRecord, and the constructor
        // reads them back with SettingsRecord.CREATOR.
        parcel.writeTypedList(items);
        ParcelWriter.writeInt(parcel, count);
        ParcelWriter.writeInt(parcel, flags);
        // version and hash appear a second time here. The constructor reads a matching second pair
        // at the same position, so both sides must change together to keep the fields after them
        // aligned.
        ParcelWriter.writeInt(parcel, version);
        parcel.writeString(hash);
        parcel.writeString(label);
        ParcelWriter.writeInt(parcel, extra);
        ParcelWriter.writeInt(parcel, limit);
        ParcelWriter.writeInt(parcel, offset);
        ParcelWriter.writeInt(parcel, total);
        ParcelWriter.writeInt(parcel, index);
        ParcelWriter.writeInt(parcel, ttl);
        parcel.writeString(token);
        ParcelWriter.writeInt(parcel, delay);
        ParcelWriter.writeInt(parcel, maxSize);
        parcel.writeString(key);
        ParcelWriter.writeInt(parcel, level);
        ParcelWriter.writeInt(parcel, mode);
        ParcelWriter.writeInt(parcel, scale);
        // A null attachment is written as a null marker, and readParcelable returns null for it.
        parcel.writeParcelable(attachment, 0);
        ParcelWriter.writeInt(parcel, bucket);
        // enabled is written as an int, 1 or 0, and read back with an equals-1 test.
        ParcelWriter.writeInt(parcel, enabled ? 1 : 0);
        parcel.writeString(region);
        parcel.writeString(source);
    }

    /**
     * Android finds this public static CREATOR to rebuild items from a Parcel; createFromParcel
     * delegates to the Parcel constructor, and newArray lets typed arrays of MediaItem be
     * unparcelled.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel parcel) {
            return new MediaItem(parcel);
        }

        public MediaItem[] newArray(int i) {
            return new MediaItem[i];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them. The Integer.valueOf calls box
     * each int and it is unboxed again on assignment, so the stored values are the same ints that
     * were read.
     */
    public MediaItem(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.host = parcel.readString();
        this.pageCount = Integer.valueOf(parcel.readInt());
        this.path = parcel.readString();
        this.rank = Integer.valueOf(parcel.readInt());
        this.state = Integer.valueOf(parcel.readInt());
        this.cover = parcel.readString();
        this.duration = Integer.valueOf(parcel.readInt());
        this.version = Integer.valueOf(parcel.readInt());
        this.hash = parcel.readString();
        this.summary = parcel.readString();
        this.sortOrder = Integer.valueOf(parcel.readInt());
        // Fills the list that the field initializer already created, since that initializer runs
        // before this constructor body.
        parcel.readTypedList(this.items, SettingsRecord.CREATOR);
        this.count = Integer.valueOf(parcel.readInt());
        this.flags = Integer.valueOf(parcel.readInt());
        // These reads consume the second version and hash entries, replacing the values read
        // earlier; both pairs must still be read so that label and every later field come from the
        // right position.
        this.version = Integer.valueOf(parcel.readInt());
        this.hash = parcel.readString();
        this.label = parcel.readString();
        this.extra = Integer.valueOf(parcel.readInt());
        this.limit = Integer.valueOf(parcel.readInt());
        this.offset = Integer.valueOf(parcel.readInt());
        this.total = Integer.valueOf(parcel.readInt());
        this.index = Integer.valueOf(parcel.readInt());
        this.ttl = Integer.valueOf(parcel.readInt());
        this.token = parcel.readString();
        this.delay = Integer.valueOf(parcel.readInt());
        this.maxSize = Integer.valueOf(parcel.readInt());
        this.key = parcel.readString();
        this.level = Integer.valueOf(parcel.readInt());
        this.mode = Integer.valueOf(parcel.readInt());
        this.scale = Integer.valueOf(parcel.readInt());
        // Passes UserInfo's class loader so that the Parcelable class can be resolved when
        // reading; a null marker gives a null attachment.
        this.attachment = (UserInfo) parcel.readParcelable(UserInfo.class.getClassLoader());
        this.bucket = Integer.valueOf(parcel.readInt());
        // Only 1 becomes true, matching the 1 or 0 that writeToParcel stores.
        this.enabled = Integer.valueOf(parcel.readInt()) == 1;
        this.region = parcel.readString();
        this.source = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
