package app.ads.identifier;

/**
 * Values written into the advertising-id service's parcels.
 */
public final class ParcelHelper {
    /** A true boolean, as an int in a parcel. */
    public static final int VALUE = 1;
}
