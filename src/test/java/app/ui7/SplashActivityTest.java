package app.ui7;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.config8.MainApplication;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorvavan.live.activity.dialog.UsageAgreeDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J01: the manifest's application starts, then the launcher screen is created (its page timing set up) and, on a
 * first launch, puts up the privacy consent dialog and waits for it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startCreatesSplashAndAsksForConsent() {
        assertSame(MainApplication.instance, RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.pageTracker);
        assertFalse(splash.isFinishing());
        boolean consent = false;
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            consent |= fragment instanceof LMDialogFragment && ((LMDialogFragment) fragment).proxy instanceof UsageAgreeDialog;
        }
        assertTrue(consent);
    }
}
