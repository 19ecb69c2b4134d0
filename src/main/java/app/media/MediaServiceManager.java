package app.media;

/**
 * Holds the app's media service. LiveRoomActivity reaches the live room's one through it (casting service to
 * LiveMediaService), so it holds a LiveMediaService from the start.
 */
public class MediaServiceManager {

    public static final MediaServiceManager instance = new MediaServiceManager();

    public Object service = new LiveMediaService();

    public static MediaServiceManager getInstance() {
        return instance;
    }
}
