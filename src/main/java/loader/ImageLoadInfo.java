package loader;

/**
 * Holds the scribe client that the tweet composer's click logger writes through.
 */
public class ImageLoadInfo {

    public Object client;

    public ImageLoadInfo(Object client) {
        this.client = client;
    }
}
