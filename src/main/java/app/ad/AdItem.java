/*
 * Holds one ad entry, plus match and user-card fields, as public mutable fields, and converts it
 * between a JSON string or object, an Android Parcel and a debug string. toJson writes an outer
 * object with the scheduling fields and the current session id, and nests the display fields and
 * an optional target Credential one level down. fromJson and fromJsonObject read the same
 * two-level shape back. writeToParcel and the Parcel constructor must list fields in one identical
 * order, and CREATOR is how Android rebuilds an instance from that parcel.
 */
package app.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import app.session4.Credential;
import app.session4.SessionManager;
import codec.DecoderHolder;
import app.text.CommonHelper;

/**
 * 광고 내용
 */
public class AdItem implements Parcelable {

    /**
     * Written to JSON, the parcel and toString; both JSON readers take it from the outer object.
     */
    public String adId; // 광고 고유 아이디
    /**
     * 광고 이름
     */
    public String appName;
    /**
     * 광고 제목
     */
    public String title;
    /**
     * 광고 설명
     */
    public String description;
    /**
     * 아이콘 경로
     */
    public String iconUrl;
    /**
     * landingUrl, clickUrl, trackingUrl and deepLink live in the nested JSON object, not the outer
     * one, in both toJson and the readers.
     */
    public String landingUrl;
    public String clickUrl;
    /**
     * toJson never reads buttonText; only the readers, the parcel and toString use it.
     */
    public String buttonText;
    public String trackingUrl;
    /**
     * 딥링크 주소
     */
    public String deepLink;
    /**
     * toJson writes mode as a string ("" + mode), while both readers use optInt, which org.json
     * coerces back from a numeric string.
     */
    public int mode;
    /**
     * 우선순위
     */
    public int priority;
    /**
     * 건너뛰기 여부(0 / 1)
     */
    public boolean skippable;
    /**
     * 표시 간격
     */
    public int interval;
    /**
     * 아이템 유효시간
     */
    public long timeout;
    /**
     * weight, sortOrder, category and status sit in the outer JSON object, next to adId and the
     * times.
     */
    public int weight;
    /**
     * No JSON path touches expireTime, token, shownCount or maxShows; only the parcel and toString
     * carry them.
     */
    public long expireTime;
    public String token;
    public int shownCount;
    /**
     * 최대 표시 횟수
     */
    public int maxShows;
    /**
     * type is read from and written to the nested JSON object, like width and height.
     */
    public int type;
    public int width;
    public int height;
    /**
     * 시작 시간
     */
    public long startTime;
    /**
     * 종료 시간
     */
    public long endTime;

    public int sortOrder; // 정렬순서
    /**
     * 광고 유형 카테고리
     */
    public int category;
    /**
     * Only the parcel carries channel; no JSON method reads or writes it.
     */
    public String channel;

    public int status;

    /**
     * No JSON path sets enabled, so only direct assignment or the parcel changes it; the parcel
     * stores it as an int where 1 means true.
     */
    public boolean enabled = false;

    /**
     * Optional. toJson adds a target object only when this is non-null. The readers differ:
     * fromJsonObject leaves it null when the key is empty, and fromJson sets it whenever the
     * target object exists.
     */
    public Credential target;

    /**
     * Both readers take loadTime from the outer object and the parcel carries it, but toJson does
     * not write it.
     */
    public long loadTime;

    // the free match calls left
    public int freeCount;
    /** Seat counts the room bottom bar shows: maxCount when positive, else defaultCount; defaultSeats before a refresh. */
    public int maxCount;
    /**
     * maxCount, defaultCount and defaultSeats are not written to the parcel, so an instance
     * rebuilt through CREATOR has all three at 0.
     */
    public int defaultCount;
    public int defaultSeats;

    /** A match's record id and match type, as the match dialog reads them. */
    public String mrid;
    /**
     * Only fromJsonObject reads matchType and freeCount; fromJson leaves both at 0 and toJson
     * writes neither. mrid is set by no method here and is not parceled.
     */
    public int matchType;

    /** The match user's card: the chat screen's call button fills it from the peer's profile. */
    /** The matched user's preview video (VideoChatPrepareFragment plays its url); none unless set. */
    public PreviewVideo previewVideo;

    /**
     * A plain holder for one url. No method here sets previewVideo or parcels it, so it stays null
     * unless other code assigns it.
     */
    public static class PreviewVideo {
        public String url;
    }

    /**
     * userId through extraInfo travel only through the parcel, in this order; the JSON methods and
     * toString ignore them.
     */
    public String userId;
    public String nickname;
    public String avatar;
    public String thumb;
    public String levelText;
    public String signature;
    public String ownerId;
    public String extraInfo;

    public Credential getTarget() {
        return target;
    }

    /**
     * Both JSON readers call this with the nested object's title, which overwrites the outer title
     * whenever the nested object exists. optString turns a missing key into an empty string, so a
     * missing nested title blanks it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTarget(Credential target) {
        this.target = target;
    }

    /**
     * Builds a debug line of selected fields, using separator text from the shared decoder and
     * quote characters after most values. The builder, interval and the closing brace are handed
     * to CommonHelper.appendIntChar, and its result is returned. weight, type, startTime, endTime,
     * sortOrder, category, status, target and the user-card fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        return CommonHelper.appendIntChar(builder.append(decoder.decode(bytes, new byte[]{})).append(adId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(title)
                .append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(iconUrl).append('\'').append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(appName).append('\'')
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(timeout)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(description)
                .append('\'').append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(buttonText).append('\'')
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(landingUrl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(clickUrl).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(trackingUrl).append('\'')
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(deepLink).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mode)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(priority).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(skippable)
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(expireTime)
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(token).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(width)
                .append(decoder.decode(new byte[]{},
                new byte[]{})).append(height)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(maxShows)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(shownCount)
                .append(decoder.decode(new byte[]{}, new byte[]{})), interval, '}');
    }

    /**
     * Returns null for a null item or when org.json throws JSONException. Otherwise it returns the
     * outer object's string. putOpt skips null values, so an unset string field produces no key at
     * all. Only JSONException is caught, so anything else thrown while fetching the session id
     * reaches the caller.
     */
    public static String toJson(AdItem adItem) {
        if (adItem == null)
            return null;
        JSONObject jsonObject = new JSONObject();
        JSONObject adJsonObject;
        try {
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.adId);
            // This value comes from SessionManager at call time, not from the item, so the same
            // item serialises differently under different sessions.
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    SessionManager.getInstance().getSession().id);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.title);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.appName);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.timeout);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.startTime);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.endTime);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.weight);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.sortOrder);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.category);
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.status);
            // The nested object groups the display fields. The readers look for these fields only
            // inside it, so writing them at the outer level would leave them unread.
            adJsonObject = new JSONObject();
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.title);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.iconUrl);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.description);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.landingUrl);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.iconUrl);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.clickUrl);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.trackingUrl);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.deepLink);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + adItem.mode);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.priority);
            // skippable is encoded as 1 or 0 to match the readers, which treat only an int equal
            // to 1 as true.
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.skippable ? 1 : 0);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.height);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.width);
            adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.type);
            // The target sub-object is built only for a non-null target, with its key, token and
            // type. The readers rebuild the Credential from these three fields.
            if (adItem.getTarget() != null) {
                JSONObject targetJson = new JSONObject();
                targetJson.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.getTarget().getKey());
                targetJson.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.getTarget().getToken());
                targetJson.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adItem.getTarget().getType());
                adJsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), targetJson);
            }
            jsonObject.putOpt(DecoderHolder.decode(new byte[]{}, new byte[]{}), adJsonObject);
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Reads one already-parsed entry. Any exception, including one from a null argument, is
     * printed and becomes a null return. Unlike fromJson, it also reads matchType and freeCount,
     * and it builds a target only when the key is non-empty.
     */
    public static AdItem fromJsonObject(JSONObject adJsonObject) {
        try {
            AdItem adItem;
            adItem = new AdItem();
            adItem.title = adJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.appName = adJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.adId = adJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.interval = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            adItem.weight = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.sortOrder = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.category = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.status = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // A missing timeout falls back to 10 rather than 0. Other missing numbers read as 0,
            // and missing strings as an empty string.
            adItem.timeout = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), 10);
            adItem.startTime = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.loadTime = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.endTime = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.matchType = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.freeCount = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // When the nested object is absent, every display field stays null, and title keeps
            // the outer value read above.
            JSONObject adSubJsonObject = adJsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (adSubJsonObject != null) {
                adItem.iconUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.description = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.buttonText = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.landingUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.clickUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.setTitle(adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                adItem.trackingUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.deepLink = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.mode = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.priority = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                // Only the exact int 1 counts as skippable. A value of 2 or a missing key both
                // give false.
                adItem.skippable = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
                adItem.width = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.height = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                adItem.type = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                JSONObject targetJsonObject = adSubJsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (targetJsonObject != null) {
                    String key = targetJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    // 키가 없으면 대상을 설정하지 않음
                    if (!TextUtils.isEmpty(key)) {
                        String token = targetJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        int type = targetJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        Credential credential = new Credential();
                        credential.setType(type);
                        credential.setToken(token);
                        credential.setKey(key);
                        adItem.setTarget(credential);
                    }
                }
            }
            return adItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a JSON string of the same shape. Only JSONException is caught, and it returns null.
     * matchType and freeCount are not read. A target Credential is created whenever the nested
     * target object exists, even when its key is empty.
     */
    public static AdItem fromJson(String jsonString) {
        JSONObject adJsonObject;
        JSONObject adSubJsonObject;
        try {
            adJsonObject = new JSONObject(jsonString);
            AdItem adItem;
            adItem = new AdItem();
            adItem.title = adJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.appName = adJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.adId = adJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.interval = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            adItem.weight = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.sortOrder = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.category = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.status = adJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.timeout = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), 10);
            adItem.startTime = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.loadTime = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            adItem.endTime = adJsonObject.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            adSubJsonObject = adJsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (adSubJsonObject != null) {
                adItem.iconUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.description = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.buttonText = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.landingUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.clickUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.setTitle(adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                adItem.trackingUrl = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.deepLink = adSubJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.mode = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.priority = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                adItem.skippable = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})) == 1;
                adItem.width = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                adItem.height = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                adItem.type = adSubJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                // Unlike fromJsonObject, there is no empty-key check here, so an empty target
                // object still yields a Credential whose key is an empty string.
                JSONObject targetJsonObject = adSubJsonObject.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (targetJsonObject != null) {
                    String key = targetJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    String token = targetJsonObject.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    int type = targetJsonObject.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    Credential credential = new Credential();
                    credential.setType(type);
                    credential.setToken(token);
                    credential.setKey(key);
                    adItem.setTarget(credential);
                }
            }
            return adItem;
        } catch (JSONException e) {
            // 잘못된 JSON이면 null 반환
        }
        return null;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these writes back one for one, in this order. Adding, removing
     * or reordering a write without the matching read shifts every later value. The two booleans
     * use different encodings: skippable is a byte, enabled is an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adId);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.appName);
        dest.writeLong(this.timeout);
        dest.writeString(this.description);
        dest.writeString(this.buttonText);
        dest.writeString(this.landingUrl);
        dest.writeString(this.clickUrl);
        dest.writeString(this.trackingUrl);
        dest.writeString(this.deepLink);
        dest.writeInt(this.mode);
        dest.writeInt(this.priority);
        dest.writeByte((byte) (this.skippable ? 1 : 0));
        dest.writeLong(this.expireTime);
        dest.writeString(this.token);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.maxShows);
        dest.writeInt(this.shownCount);
        dest.writeInt(this.interval);
        dest.writeLong(this.startTime);
        dest.writeInt(this.type);
        dest.writeInt(this.weight);
        dest.writeLong(this.loadTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.category);
        dest.writeString(this.channel);
        dest.writeInt(this.status);
        // writeParcelable records the target's class along with its data, so the reader can
        // rebuild it. This call needs Credential to implement Parcelable.
        dest.writeParcelable(this.target, flags);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.matchType);
        dest.writeInt(this.freeCount);
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.thumb);
        dest.writeString(this.levelText);
        dest.writeString(this.signature);
        dest.writeString(this.ownerId);
        dest.writeString(this.extraInfo);
    }

    /**
     * The JSON readers start from this empty instance and fill only the fields they find.
     */
    public AdItem() {
    }

    /**
     * Mirrors writeToParcel's order exactly. enabled comes back true only for the int 1, and
     * skippable for any non-zero byte.
     */
    public AdItem(Parcel in) {
        this.adId = in.readString();
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.appName = in.readString();
        this.timeout = in.readLong();
        this.description = in.readString();
        this.buttonText = in.readString();
        this.landingUrl = in.readString();
        this.clickUrl = in.readString();
        this.trackingUrl = in.readString();
        this.deepLink = in.readString();
        this.mode = in.readInt();
        this.priority = in.readInt();
        this.skippable = in.readByte() != 0;
        this.expireTime = in.readLong();
        this.token = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.maxShows = in.readInt();
        this.shownCount = in.readInt();
        this.interval = in.readInt();
        this.startTime = in.readLong();
        this.type = in.readInt();
        this.weight = in.readInt();
        this.loadTime = in.readLong();
        this.endTime = in.readLong();
        this.enabled = in.readInt() == 1;
        this.category = in.readInt();
        this.channel = in.readString();
        this.status = in.readInt();
        // Credential's class loader lets the parcel resolve the target's class. A target that was
        // written as null reads back as null.
        this.target = in.readParcelable(Credential.class.getClassLoader());
        this.sortOrder = in.readInt();
        this.matchType = in.readInt();
        this.freeCount = in.readInt();
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.thumb = in.readString();
        this.levelText = in.readString();
        this.signature = in.readString();
        this.ownerId = in.readString();
        this.extraInfo = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild AdItem instances and arrays from a
     * parcel.
     */
    public static final Creator<AdItem> CREATOR = new Creator<AdItem>() {
        @Override
        public AdItem createFromParcel(Parcel source) {
            return new AdItem(source);
        }

        @Override
        public AdItem[] newArray(int size) {
            return new AdItem[size];
        }
    };
}
