package live;

/**
 * The video stream of a live room; a room with a video id is a video room.
 */
public class LiveVideoInfo {
    public String videoId;
}
