package app.location;

import android.location.Location;

import com.lorvavan.common.http.HttpManager;

import app.bridge.ChatUtils;
import app.exec.MainThread2;
import app.log.FileLogger;
import app.session4.SessionManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LocationReporter {
    public final LocationUtil.LocationProvider provider;
    public final long intervalMillis;
    /**
     * Keeps reportTask from being posted twice. start() sets it; stop() and a non-customized
     * session clear it.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            SessionManager.instance.isCustomized();
            SessionManager.instance.isValid();
            Location loc = null;

            if (SessionManager.instance.isCustomized()) {
                String locationName = "";

                // 404 stands in for a missing coordinate
                if (provider != null) {
                    loc = provider.requestLocation();
                    locationName = provider.getCountryAndCity(
                            loc != null ? loc.getLatitude() : 404,
                            loc != null ? loc.getLongitude() : 404);
                }
                FileLogger.logTagged("MatchLocationReportMessage", "InitUp 心跳接口上报 Runnable");

                // Both endpoints get the same coordinates and name. 404 is outside both ±90 and
                // ±180, so it cannot be mistaken for a real coordinate.
                LocationInitUpMessage initUp = new LocationInitUpMessage(
                        loc != null ? loc.getLatitude() : 404,
                        loc != null ? loc.getLongitude() : 404,
                        locationName, ChatUtils.fallbackInstance);
                HttpManager.getInstance().send(initUp);
                FileLogger.logTagged("MatchLocationReportMessage", "InitUp 心跳接口上报开始");

                CrushuLocationInitUpMessage crushuLocationInitUpMessage = new CrushuLocationInitUpMessage(
                        loc != null ? loc.getLatitude() : 404,
                        loc != null ? loc.getLongitude() : 404,
                        locationName, ChatUtils.fallbackInstance);
                HttpManager.getInstance().send(crushuLocationInitUpMessage);

                // The task reschedules itself every intervalMillis. The loop ends only when stop()
                // removes the pending post or the session is no longer customized.
                MainThread2.getHandler().postDelayed(reportTask, intervalMillis);
            } else {
                // Clearing the flag lets a later start() post the task again.
                running.set(false);
            }
        }
    };

    /**
     * interval is in milliseconds; VanillaLocationProvider passes 60000, which is one minute.
     */
    public LocationReporter(LocationUtil.LocationProvider provider, long interval) {
        this.provider = provider;
        this.intervalMillis = interval;
    }
}
