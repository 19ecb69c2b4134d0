package app.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.crash.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import app.context.AppGlobals;
import app.exec.MainThread2;
import app.live.config.ThreadHandlers;
import app.log.FileLogger;
import app.session4.SessionManager;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.util3.PermissionGroups;

public class VanillaLocationProvider implements LocationUtil.LocationProvider {
    private LocationManager locationManager;

    /**
     * Posted 30 minutes after each new fix, so that requestLocation then queries LocationManager
     * again instead of returning the old fix.
     */
    private Runnable clearLocationTask = new Runnable() {
        @Override
        public void run() {
            VanillaLocationProvider.this.lastLocation = null;
        }
    };

    private Location lastLocation = null;
    private List<String> providers;
    private boolean hasProviders = false;
    private Handler handler;
    /**
     * Null until the first geocode that yields both a country and an area.
     */
    private CachedLocation cache;
    private LocationReporter reporter;

    /**
     * Holds a single entry: the last position that geocoded to both a country and an area, with
     * its name and key.
     */
    static class CachedLocation {
        String locationName = "";
        String locationKey = "";
        double latitude;
        double longitude;
    }

    public VanillaLocationProvider() {
        providers = new ArrayList();
        handler = ThreadHandlers.getIoHandler();
        locationManager = (LocationManager) AppGlobals.application.getSystemService(Context.LOCATION_SERVICE);
        // 60000 ms gives one report per minute.
        reporter = new LocationReporter(this, 60000);
    }

    /**
     * Stores "lat,lng" as Double.toString text, e.g. "31.2,121.5". location must be non-null.
     */
    public static void saveLastLocation(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        PrefsStore sp = PrefsStore.getInstance(AppGlobals.application);
        String util = latitude + "," + longitude;
        sp.editor.putString("location_info", util);
        sp.cacheValue("location_info", util);
    }

    @Override
    public String getLocationKey(double latitude, double longitude) {
        // Called for its side effect on cache. If geocoding fails, this returns the key of an
        // earlier position, or "" if there is none yet.
        getCountryAndCity(latitude, longitude);
        return cache != null ? cache.locationKey : "";
    }

    @Override
    public void stop() {
        synchronized(this) {
            // Reset under the lock so the next start() rescans the enabled providers.
            this.hasProviders = false;
            this.providers.clear();
        }
        FileLogger.logTagged("LocationReporter", "LocationReporter stop" + Log.getStackTraceString(new Throwable()));
        reporter.running.set(false);
        // Drops the pending post of reportTask, which ends the reporting loop.
        MainThread2.getHandler().removeCallbacks(reporter.reportTask);
    }

    @Override
    public void start(boolean z) {
        // Providers are scanned only once until stop(); later calls only start the reporter again.
        if (!this.hasProviders) {
            synchronized (this) {
                this.providers.clear();
                if (!PermissionGroups.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionGroups.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    FileLogger.logTagged("VanillaLocationImpl", "connect no permission");
                } else {
                    List<String> providers = this.locationManager.getProviders(true);
                    if (providers != null) {
                        if (!providers.isEmpty()) {
                            // Set for any enabled provider, even one not kept below, such as
                            // passive. The list can then stay empty with no rescan until stop().
                            this.hasProviders = true;
                        }
                        for (String str : providers) {
                            // Order follows getProviders; requestLocation tries the first entry
                            // before the second.
                            if (str.equals(LocationManager.GPS_PROVIDER)) {
                                this.providers.add(LocationManager.GPS_PROVIDER);
                            } else if (str.equals(LocationManager.NETWORK_PROVIDER)) {
                                this.providers.add(LocationManager.NETWORK_PROVIDER);
                            }
                        }
                    }
                }
            }
        }
        FileLogger.logTagged("LocationReporter",
                "LocationReporter hasStarted==" + reporter.running + "isClear=====" + z + "mReportIntervals===" + reporter.intervalMillis);
        FileLogger.logTagged("LocationReporter", "start ==" + Log.getStackTraceString(new Throwable()));
        // z is used only in the log. The running flag keeps a second start() from posting another
        // loop.
        if (SessionManager.instance.isCustomized() && !reporter.running.get()) {
            MainThread2.getHandler().post(reporter.reportTask);
            reporter.running.set(true);
        }
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public Location requestLocation() {
        // A fix is reused for up to 30 minutes, until clearLocationTask clears it.
        if (lastLocation != null) {
            return lastLocation;
        }

        boolean lacksPermission = true;
        // Every entry of mediaPermissions must be granted. The first missing one stops the loop
        // with lacksPermission still true; an empty array counts as granted.
        String[] strArr = PermissionGroups.mediaPermissions;
        int i = 0;
        while (true) {
            if (i >= strArr.length) {
                lacksPermission = false;
                break;
            } else if (!PermissionGroups.hasPermission(strArr[i])) {
                break;
            } else {
                i++;
            }
        }
        if (lacksPermission) {
            FileLogger.logTagged("VanillaLocationImpl", "getLocationSync no permission");
            // lastLocation was null at the check above, so callers get null here.
            return lastLocation;
        }

        synchronized (this) {
            Location location = null;
            // The first provider's last known fix wins; the second provider is read only when the
            // first has none.
            if (this.providers.size() > 1) {
                location = this.locationManager.getLastKnownLocation(this.providers.get(0));
                if (location == null) {
                    location = this.locationManager.getLastKnownLocation(this.providers.get(1));
                }
            } else if (this.providers.size() == 1) {
                location = this.locationManager.getLastKnownLocation(this.providers.get(0));
            }
            if (location == null) {
                // When there is no fix, lastLocation and the pending clear stay unchanged.
                return this.lastLocation;
            }
            this.lastLocation = location;
            // Persisted on every fresh fix, even when it matches the previous one.
            saveLastLocation(location);

            // Forget the location again after 30 minutes
            this.handler.removeCallbacks(this.clearLocationTask);
            // Removing first keeps only one clear pending. Each new fix restarts the 30-minute
            // window: 30 × 60 × 1000 = 1800000 ms.
            this.handler.postDelayed(this.clearLocationTask, 1800000L);
            return location;
        }
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public String getCountryAndCity(double latitude, double longitude) {
        String str = "";
        if (this.cache != null) {
            // Haversine distance in km to the cached position
            double d = this.cache.latitude;
            double d2 = this.cache.longitude;
            double radians = LocationUtil.toRadians(longitude);
            double radians2 = LocationUtil.toRadians(d2);
            double radians3 = LocationUtil.toRadians(latitude) - LocationUtil.toRadians(d);
            double sin = Math.pow(Math.sin((radians - radians2) / 2.0d), 2.0d) + (Math.cos(radians) * Math.cos(radians2) * Math.pow(Math.sin(radians3 / 2.0d), 2.0d));
            // 6378137 m is the WGS 84 equatorial radius; dividing by 1000 gives kilometres.
            double distance = ((Math.asin(Math.sqrt(sin)) * 2.0d) * 6378137.0d) / 1000.0d;
            // A fractional distance keeps two decimals, e.g. 12.3456 becomes 12.35; a whole number
            // is kept as is.
            double round = distance - Math.round(distance) != 0.0d ? ((double) Math.round(distance * 100.0d)) / 100.0d : (double) Math.round(distance);
            // Any distance under 10000 km reuses the cached name without calling the geocoder. A
            // NaN distance fails both tests and falls through to the lookup.
            if (round >= 0.0d && round < 10000.0d) {
                return this.cache.locationName;
            }
        }
        try {
            Geocoder geocoder = new Geocoder(AppGlobals.application);
            String str2 = "";
            String str3 = "";
            // Asks for up to 10 candidates. An IOException from the network or service, or an
            // IllegalArgumentException for out-of-range coordinates, ends in the catch below.
            List<Address> fromLocation = geocoder.getFromLocation(latitude, longitude, 10);
            if (fromLocation != null && fromLocation.size() > 0) {
                String str4 = "";
                // Later addresses override earlier ones. A named country replaces both country and
                // code, and an admin area replaces the area. A locality is used only while no area
                // is set.
                for (int i = 0; i < fromLocation.size(); i++) {
                    Address address = fromLocation.get(i);
                    if (address.getCountryName() == null || TextUtils.isEmpty(address.getCountryName())) {
                        if (TextUtils.isEmpty(str2)) {
                            // Locale.getCountry returns a country code; it is used only while no
                            // country name has been found.
                            str2 = address.getLocale().getCountry();
                        }
                    } else {
                        str2 = address.getCountryName();
                        str4 = address.getCountryCode();
                    }
                    if (!TextUtils.isEmpty(address.getAdminArea())) {
                        str3 = address.getAdminArea();
                    } else if (TextUtils.isEmpty(str3) && !TextUtils.isEmpty(address.getLocality())) {
                        str3 = address.getLocality();
                    }
                }
                // After this swap, str holds the area and str3 holds the country code. Below, str3
                // is not the area.
                String str5 = str4;
                str = str3;
                str3 = str5;
            }
            // Values copied from Address may be null; each is normalised to "".
            if (str2 == null) {
                str2 = "";
            }
            if (str == null) {
                str = "";
            }
            if (str3 == null) {
                str3 = "";
            }
            // The name pairs the country name with the area; the key pairs the country code with
            // the area.
            String concatThree = CommonHelper.concatThree(str2, ",", str);
            String concatThree2 = CommonHelper.concatThree(str3, ",", str);
            // Cached only when both country and area are known. Otherwise the name is returned
            // uncached and the old entry stays.
            if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
                if (this.cache == null) {
                    this.cache = new CachedLocation();
                }
                this.cache.latitude = latitude;
                this.cache.longitude = longitude;
                this.cache.locationName = concatThree;
                this.cache.locationKey = concatThree2;
            }
            return concatThree;
        } catch (Exception e) {
            FileLogger.logTagged("VanillaLocationImpl", UiHelper.newBuilderFrom("getCountryAndCity e = ").append(e.toString()).toString());
            // Any failure returns "" and leaves cache untouched.
            return "";
        }
    }
}
