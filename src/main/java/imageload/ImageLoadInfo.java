package imageload;

/**
 * Why an image failed to load or save: the error that stopped it and a kind code
 * (see the TYPE_ constants).
 */
public class ImageLoadInfo {

    public static final int TYPE_IO_ERROR = 1;
    public static final int TYPE_DECODING_ERROR = 2;
    public static final int TYPE_NETWORK_DENIED = 3;
    public static final int TYPE_OUT_OF_MEMORY = 4;
    public static final int TYPE_UNKNOWN = 5;

    public final Throwable cause;
    public final Throwable failReason;
    public final int type;

    public ImageLoadInfo(Throwable cause, int type) {
        this.cause = cause;
        this.failReason = cause;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ImageLoadInfo{type=" + type + ", cause=" + cause + "}";
    }
}
