package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.live.config.ThreadHandlers;
import app.receiver.LaunchReceiver;

/**
 * A local reminder, shown the way PushNotifyReceiver shows it, is posted as a notification, and tapping it hands its
 * page intent through LaunchReceiver to LaunchRouterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

    @After
    public void tearDown() {
        HttpManager.instance = null;
    }

    @Test
    public void shownReminderIsPostedAndItsTapOpensTheLaunchRouter() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1; // the push-result report: no server here
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelper.notificationManager = null; // a manager kept from an earlier test's application
        NotificationHelper.NotificationData data = new NotificationHelper.NotificationData();
        data.title = "Come back";
        data.content = "Someone is waiting";
        data.link = "app://room/7";
        NotificationHelper.showNotification(data, 901, 1000001);
        shadowOf(ThreadHandlers.ioHandler.getLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("Come back", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Someone is waiting", shadowOf(reminder).getContentText().toString());

        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(LaunchReceiver.class.getName(), tap.getComponent().getClassName());
        new LaunchReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LaunchRouterActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("app://room/7", opened.getStringExtra(NotificationHelper.linkKey));
    }

    @Test
    public void twoShownRemindersStayPostedSideBySide() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1;
            }
        };
        NotifyPool.instance = null;
        NotificationHelper.notificationManager = null;
        for (String title : new String[]{"First", "Second"}) {
            NotificationHelper.NotificationData data = new NotificationHelper.NotificationData();
            data.title = title;
            NotificationHelper.showNotification(data, 901, 1000001);
            shadowOf(ThreadHandlers.ioHandler.getLooper()).idle();
        }
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
        NotifyPool.instance = null;
    }

    @Test
    public void randomReminderJobWithNoConfiguredItemsShowsNothing() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1;
            }
        };
        NotificationHelper.notificationManager = null;
        Robolectric.setupService(RandomTaskJobService.class)
                .onHandleWork(new Intent().setAction(RandomTaskJobService.jobAction));
        shadowOf(ThreadHandlers.ioHandler.getLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }
}
