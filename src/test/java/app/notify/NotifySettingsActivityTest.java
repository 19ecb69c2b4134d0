package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.crash.PrefsStore;
import app.settings.notify.CounterHolder;
import app.settings.notify.SettingsApi;

/**
 * The notification settings screen takes the user's switch from the server, and turning it on shows the options,
 * keeps the choice for the next visit and saves it to the server. Requests are caught where the app hands them to its
 * HTTP layer and answered the way that layer answers them (request.callback).
 */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingsActivityTest {

    private final List<HttpMsg> sent = new ArrayList<>();

    @Before
    public void catchRequests() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
    }

    @After
    public void tearDown() {
        HttpManager.instance = null;
    }

    private List<Integer> savedKeys() {
        List<Integer> keys = new ArrayList<>();
        for (HttpMsg msg : sent) {
            if (msg instanceof SettingsApi.SaveSettingsRequest) {
                keys.add(((SettingsApi.SaveSettingsRequest) msg).key);
            }
        }
        return keys;
    }

    @Test
    public void serverSwitchIsShownAndTurningItOnIsKeptAndSaved() {
        // the screen is only created: its onStart runs into MainApplication's first-launch reminder (hidden push id)
        NotifySettingsActivity screen = Robolectric.buildActivity(NotifySettingsActivity.class).create().get();
        SettingsApi.LoadSettingsRequest load = (SettingsApi.LoadSettingsRequest) sent.get(0);
        assertEquals("the first visit is reported once", List.of(6), savedKeys());

        CounterHolder off = new CounterHolder();
        off.count = 1;
        load.callback.onEvent(1, off);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.notifyEnabled);
        assertEquals(View.GONE, screen.quietRow.getVisibility());
        assertEquals(R.drawable.switch_off, shadowOf(screen.notifyToggle.getDrawable()).getCreatedFromResId());
        assertFalse(PrefsStore.getInstance(screen).isNotifiManagerSpNotifiOpened());

        screen.notifyToggle.performClick();
        assertTrue(screen.notifyEnabled);
        assertEquals(View.VISIBLE, screen.quietRow.getVisibility());
        assertEquals(R.drawable.switch_on, shadowOf(screen.notifyToggle.getDrawable()).getCreatedFromResId());
        assertEquals(List.of(6, 1), savedKeys());

        sent.clear();
        NotifySettingsActivity again = Robolectric.buildActivity(NotifySettingsActivity.class).create().get();
        assertTrue("the next visit starts from the kept choice", again.notifyEnabled);
        assertEquals(View.VISIBLE, again.quietRow.getVisibility());
        assertTrue("the first visit is not reported again", savedKeys().isEmpty());
    }

    @Test
    public void quietHoursSwitchTurnedOnIsShownOnTheNextVisit() {
        try {
            DualPickerActivity screen = Robolectric.buildActivity(DualPickerActivity.class).create().get();
            assertFalse(screen.toggleSwitch.isChecked());
            assertEquals(View.GONE, screen.summaryText.getVisibility());
            screen.toggleSwitch.performClick();

            DualPickerActivity again = Robolectric.buildActivity(DualPickerActivity.class).create().get();
            assertTrue("the kept switch is shown on", again.toggleSwitch.isChecked());
            assertEquals(View.VISIBLE, again.summaryText.getVisibility());
        } finally {
            PrefsStore.getInstance(null).putBooleanWithFlags("notifi_block_time", false);
        }
    }
}
