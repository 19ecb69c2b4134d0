/*
 * Holds a list of items, each with a numeric code and a message.
 */
package app.model2;

import java.util.List;

public class VideoList {

    public static class VideoItem {
        public int code;
        public String message;
    }

    public List<VideoItem> items;
}
