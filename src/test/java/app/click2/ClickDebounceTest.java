package app.click2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickDebounceTest {

    private int clicks;

    @Test
    public void clicksWithin600msOfTheLastTapAreDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        ClickDebounce listener = new ClickDebounce() {
            @Override
            public void onDebouncedClick(View v) {
                clicks++;
            }
        };
        view.setOnClickListener(listener);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        assertEquals(1, clicks);

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals("exactly 600 ms is still a repeat", 1, clicks);

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals("a dropped tap restarts the wait", 1, clicks);

        ShadowLooper.idleMainLooper(601, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(2, clicks);
        assertEquals(SystemClock.uptimeMillis(), listener.lastClickTime);
    }
}
