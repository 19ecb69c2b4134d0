package app.net.request;

/** Which tag list the tag screen asks for; read before its request is sent. */
public final class TagRequestConfig {
    public static int requestType;

    private TagRequestConfig() {
    }
}
