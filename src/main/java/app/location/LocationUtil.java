package app.location;

import android.annotation.SuppressLint;
import android.location.Location;

import com.lorvavan.flavor.HertzCommonFlavor;

import java.lang.reflect.Constructor;

import app.log.FileLogger;
import app.text.UiHelper;

public class LocationUtil {
    public interface LocationProvider {
        void start(boolean isClear);
        void stop();
        String getLocationKey(double lat, double lng);
        Location getLastLocation();

        @SuppressLint("MissingPermission") Location requestLocation();
        String getCountryAndCity(double latitude, double longitude);
    }

    public LocationProvider provider;
    /**
     * Created eagerly, so the provider is chosen once, when this class is initialized.
     */
    private static LocationUtil instance = new LocationUtil();

    public static LocationUtil getInstance() {
        return instance;
    }

    /**
     * Gives the same result as Math.toRadians; 180 degrees gives π.
     */
    public static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.0;
    }

    public LocationUtil() {
        // Any failure here is logged and falls through to the vanilla provider. This includes a
        // missing class, no no-arg constructor, or a ClassCastException.
        if (HertzCommonFlavor.isHuaweiChannel()) {
            try {
                Class huaweiLocationImpl = Class.forName("com.lorvavan.loc.HuaweiLocationImpl");
                Constructor constructor = huaweiLocationImpl.getDeclaredConstructor();
                // Allows the constructor to be non-public.
                constructor.setAccessible(true);
                provider = (LocationProvider) constructor.newInstance();
            } catch (Exception e) {
                FileLogger.logTagged("LocationUtil", UiHelper.newBuilderFrom("Create HuaweiLocation failed: ").append(e.getMessage()).toString());
            }
        }

        // provider is never null after this, so getLocation needs no null check.
        if (provider == null)
            provider = new VanillaLocationProvider();
    }

    public Location getLocation() {
        return provider.getLastLocation();
    }

    public String getLocationAddress(double latitude, double longitude) {
        return provider.getCountryAndCity(latitude, longitude);
    }
}
