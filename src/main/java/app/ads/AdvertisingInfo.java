package app.ads;

/**
 * The device's advertising id and whether the user limited ad tracking, as Play services gave them.
 */
public class AdvertisingInfo {
    public final String id;
    public final boolean limitAdTracking;

    public AdvertisingInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }
}
