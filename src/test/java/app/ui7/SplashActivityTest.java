package app.ui7;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import app.config8.MainApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J01: the manifest's application starts, then the launcher screen is created
 * (its page timing set up, navigation waiting on the privacy consent) and stays open. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startCreatesSplashAndAsksForConsent() {
        assertSame(MainApplication.instance, RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.pageTracker);
        assertFalse(splash.isFinishing());
    }
}
