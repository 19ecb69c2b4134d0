package app.home3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.app.localnotify.NotificationScheduler;

import app.face.FaceMode;
import app.live.config.ThreadHandlers;
import app.location.LocationInitUpMessage;
import app.location.LocationUtil;
import app.session4.SessionManager;

/**
 * A user who grants location and comes back to the no-permission screen gets location updates: the screen
 * starts the location provider, whose reporter sends the user's location.
 */
@RunWith(RobolectricTestRunner.class)
public class NoPermissionActivityTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private final FaceMode modeBefore = SessionManager.instance.getSession().statusCode;
    private final long reminderBefore = NotificationScheduler.lastScheduledAt;
    private ActivityController<NoPermissionActivity> screen;

    @After
    public void tearDown() {
        screen.destroy();
        LocationUtil.getInstance().provider.stop();
        NotificationScheduler.lastScheduledAt = reminderBefore;
        SessionManager.instance.getSession().statusCode = modeBefore;
        HttpManager.instance = null;
    }

    private boolean locationSent() {
        for (HttpMsg msg : sent) {
            if (msg instanceof LocationInitUpMessage) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void comingBackWithLocationGrantedStartsTheLocationProvider() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        SessionManager.instance.getSession().statusCode = new FaceMode(1);
        Context app = RuntimeEnvironment.getApplication();
        NoPermissionActivity.start(app, false);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the first launch's reminder (scheduled by MainApplication with a hidden push id) is five minutes past, so
        // the screen's onStart doesn't run into it
        NotificationScheduler.lastScheduledAt = 0;
        screen = Robolectric.buildActivity(NoPermissionActivity.class, intent).setup().stop();

        // the user grants location elsewhere and comes back
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertFalse(locationSent());
        screen.restart();
        Shadows.shadowOf(ThreadHandlers.getIoHandler().getLooper()).idle();
        ShadowLooper.idleMainLooper();

        assertTrue(locationSent());
    }
}
