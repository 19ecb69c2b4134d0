/*
 * Flat view of a JSON response, filled once by the constructor from keys produced by
 * DecoderHolder.decode. Each field reads its own key through optInt or optString, so a missing key
 * gives 0 or an empty string instead of throwing. Five URL-like fields have getters; the rest are
 * read directly as public fields.
 */
package app.model4;

import org.json.JSONObject;

import codec.DecoderHolder;

public class ResponseData {

    public String shareUrl;
    public String videoUrl;
    public String link;
    public String imageUrl;
    public String thumbUrl;

    public ResponseData(JSONObject o) {
        // A null object returns early, so every field keeps its Java default: null for the strings
        // and 0 for code. A missing key behaves differently and yields an empty string.
        if (o == null) {
            return;
        }
        try {
            // optInt gives 0 when the key is absent or its value can't be read as a number, so a 0
            // here does not prove the key was present.
            code = o.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            title = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            subtitle = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            link = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            shareUrl = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            videoUrl = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            imageUrl = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            thumbUrl = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            description = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            summary = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            date = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            category = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            source = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            author = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            tags = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            duration = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            rating = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            extra = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            extraUrl = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            note = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            comment = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            footer = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            badge = o.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getLink() {
        return link;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * These fields are declared after the methods but are ordinary instance fields, assigned by
     * the constructor above.
     */
    public String tags;
    public String subtitle;
    public String date;
    public int code;
    public String category;
    public String author;
    public String source;
    public String title;
    public String duration;
    public String rating;
    public String note;
    public String footer;
    public String extra;
    public String description;
    public String comment;
    public String extraUrl;
    public String summary;
    public String badge;
}
