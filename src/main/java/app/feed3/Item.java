/*
 * Search result entry parsed from a JSON array by parseList. Each array element becomes one Item,
 * and its fields are filled through the setters from keys produced by DecoderHolder.decode. A
 * TimeCount built from the same object is also attached. Missing keys give the org.json defaults:
 * an empty string for text and 0 for numbers, except flag, which defaults to 1.
 */
package app.feed3;

import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model7.TimeCount;
import app.session4.ItemInfo;

public class Item {
    public TimeCount medal;
    public String nickname;
    public String avatarUrl;
    public int count;
    public int total;
    public String content;
    public int status;
    public String type;
    public String summary;
    public int rank;
    public int flag;
    public String extra;
    public String extraValue;

    /**
     * Returns items in array order; an empty array gives an empty list.
     */
    public static List<Item> parseList(JSONArray arr) {
        List<Item> items = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                Item item = new Item();
                // A null element makes get throw JSONException; a non-object element throws
                // ClassCastException, which is not caught here.
                JSONObject obj = (JSONObject) arr.get(i);
                item.setNickname(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.setAvatarUrl(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setCount(obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setTotal(obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setContent(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.setExtraValue(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setStatus(obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setType(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                item.setSummary(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                item.setRank(obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // The second argument makes a missing or non-numeric flag read as 1 rather than 0.
                item.setFlag(obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 1));
                item.setExtra(obj.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                // TimeCount.fromJson receives the whole element, not a nested object.
                item.setMedal(TimeCount.fromJson(obj));
                if ((obj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}))) != null){
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                }
                ItemInfo.fromJson(obj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                items.add(item);
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException discards every item parsed so far and returns null, so callers
            // must handle null, not just an empty list.
            return null;
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMedal(TimeCount medal) {
        this.medal = medal;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
