/*
 * Mutable record for one page or media item, with nested children, display flags and load state.
 * Instances are built empty, copied from another PageInfo, or mapped from the flatter PageSource,
 * and clone makes a further copy. Both copy paths assign references, so a copy shares the children
 * list, bounds Rect and payload object with its source. toString renders a selection of fields as
 * text, using separator text from the shared text decoder.
 */
package app.data;

import android.graphics.Rect;

import codec.DecoderHolder;
import app.text.CommonHelper;

import java.util.List;

public class PageInfo {
    public int index;
    public String url;
    public String name;
    public String path;
    public String format;
    public String checksum;
    public String cacheKey;
    public int rotation;
    public String tag;
    public String label;
    public String note;
    // the second image URL of a gift animation, beside note's first
    public String extraNote;
    public String thumbnail;
    public String summary;
    public int count;
    public int level;
    public int status;
    public String caption;
    public List<PageInfo> children;
    public int kind;
    public boolean hidden;
    /**
     * visible and cacheable start true through these initializers. The PageSource constructor
     * assigns cacheable but not visible, so visible stays true on that path.
     */
    public boolean visible = true;
    public boolean cacheable = true;
    public String extra;
    public String group;
    public int spanCount;
    public int scaleX;
    public int scaleY;
    public String icon;
    public String mediaUrl;
    public Rect bounds;
    public int retries = 0;
    public String error;
    public Object payload;

    /**
     * Sets icon, tag, label, note and error to empty text and the two scales and the span count to
     * 1. Every other reference field, children and bounds included, stays null.
     */
    public PageInfo() {
        status = 0;
        scaleX = 1;
        scaleY = 1;
        spanCount = 1;
        hidden = false;
        icon = "";
        count = 0;
        tag = "";
        label = "";
        note = "";
        error = "";
    }

    /**
     * Copies every field by plain assignment, so the children list and the bounds Rect are shared
     * with other. A null argument throws NullPointerException on the first read.
     */
    public PageInfo(PageInfo other) {
        url = other.url;
        index = other.index;
        name = other.name;
        path = other.path;
        format = other.format;
        checksum = other.checksum;
        cacheKey = other.cacheKey;
        tag = other.tag;
        label = other.label;
        note = other.note;
        extraNote = other.extraNote;
        thumbnail = other.thumbnail;
        group = other.group;
        extra = other.extra;
        summary = other.summary;
        mediaUrl = other.mediaUrl;
        rotation = other.rotation;
        caption = other.caption;
        icon = other.icon;
        kind = other.kind;
        hidden = other.hidden;
        visible = other.visible;
        status = other.status;
        spanCount = other.spanCount;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        level = other.level;
        cacheable = other.cacheable;
        retries = other.retries;
        error = other.error;
        count = other.count;
        payload = other.payload;
        children = other.children;
        bounds = other.bounds;
    }

    /**
     * Fields are mapped by position, not by name. format takes source.cacheKey, checksum takes
     * source.format and cacheKey takes source.checksum. The String fields scaleX, spanCount, level
     * and scaleY land in thumbnail, group, extra and summary. The int source.thumbnail becomes
     * rotation, source.rotation becomes kind, caption takes source.summary and icon takes
     * source.caption.
     */
    public PageInfo(PageSource source) {
        url = source.url;
        index = source.index;
        name = source.name;
        path = source.path;
        format = source.cacheKey;
        checksum = source.format;
        cacheKey = source.checksum;
        tag = source.tag;
        label = source.label;
        note = source.note;
        thumbnail = source.scaleX;
        group = source.spanCount;
        extra = source.level;
        summary = source.scaleY;
        rotation = source.thumbnail;
        caption = source.summary;
        // Values that PageSource lacks are reset: mediaUrl, error, payload and children to null,
        // and spanCount, scaleX, scaleY, level and retries to 0. The no-argument constructor uses
        // 1 for the scales and span count instead. extraNote is never assigned here, so it stays
        // null.
        mediaUrl = null;
        icon = source.caption;
        kind = source.rotation;
        hidden = false;
        status = source.status;
        spanCount = 0;
        scaleX = 0;
        scaleY = 0;
        level = 0;
        cacheable = source.cacheable;
        retries = 0;
        error = null;
        count = source.count;
        payload = null;
        children = null;
        bounds = source.bounds;
    }

    public boolean isSpecialType() {
        // True for exactly three kind codes; any other value, including the default 0, gives
        // false.
        return kind == 6700 || kind == 67000 || kind == 6800;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Built with new PageInfo() rather than super.clone(), so the default constructor runs
        // first and then every field is overwritten, as in the copy constructor. Nothing in this
        // body throws CloneNotSupportedException.
        PageInfo copy = new PageInfo();
        copy.url = url;
        copy.index = index;
        copy.name = name;
        copy.path = path;
        copy.format = format;
        copy.checksum = checksum;
        copy.cacheKey = cacheKey;
        copy.tag = tag;
        copy.label = label;
        copy.note = note;
        copy.extraNote = extraNote;
        copy.status = status;
        copy.scaleX = scaleX;
        copy.scaleY = scaleY;
        copy.spanCount = spanCount;
        copy.level = level;
        copy.thumbnail = thumbnail;
        copy.summary = summary;
        copy.rotation = rotation;
        copy.caption = caption;
        copy.group = group;
        copy.extra = extra;
        copy.mediaUrl = mediaUrl;
        copy.kind = kind;
        copy.hidden = hidden;
        copy.icon = icon;
        copy.visible = visible;
        copy.cacheable = cacheable;
        copy.retries = retries;
        copy.error = error;
        copy.count = count;
        copy.payload = payload;
        copy.children = children;
        copy.bounds = bounds;
        return copy;
    }

    @Override
    public String toString() {
        // Each labelled value follows decoder-supplied text, and string values are closed with a
        // quote. appendIntChar receives the builder, count and a closing brace to finish the text.
        return CommonHelper.appendIntChar(new StringBuilder()
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(name).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(path).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(format).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(tag).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(label).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(url).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(status)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(scaleX)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(scaleY)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(spanCount)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(level)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(thumbnail).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(summary).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(mediaUrl).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(kind)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(hidden)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(visible)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(cacheable)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(retries)
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(error).append('\'')
                .append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])), count, '}');
    }

    /**
     * Flat input for the PageInfo(PageSource) constructor. scaleX, spanCount, level and scaleY are
     * Strings here, although the same names are ints in PageInfo, and thumbnail and rotation are
     * ints.
     */
    public static class PageSource {
        public boolean cacheable;
        public Rect bounds;
        public String url;
        public int index;
        public String name;
        public String path;
        public String format;
        public String cacheKey;
        public String checksum;
        public String tag;
        public String label;
        public String note;
        public String scaleX;
        public String spanCount;
        public String level;
        public String scaleY;
        public int status;
        public String caption;
        public int count;
        public int thumbnail;
        public int rotation;
        public String summary;
    }
}
