package app.ui7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorvavan.live.activity.dialog.UsageAgreeDialog;
import com.lorvavan.live.utils.AppInfoHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J01: the manifest's application starts, then the launcher screen is created (its page timing set up) and, on a
 * first launch, puts up the privacy consent dialog and waits for it; once the user agrees it goes on to the home
 * screen, nobody being logged in with a stored e-mail account. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startCreatesSplashAndAsksForConsent() {
        assertSame(MainApplication.instance, RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.pageTracker);
        assertFalse(splash.isFinishing());
        UsageAgreeDialog consent = consentDialog(splash);
        assertNotNull(consent);

        consent.agreeCallback.onEvent(1, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppInfoHelper.isPrivacyAuthorized());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).create().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
    }

    @After
    public void forgetConsent() {
        // The app keeps its preferences in a process-wide store: the next test starts as a first launch again.
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        store.cache.remove("privacy_authorized");
        store.editor.remove("privacy_authorized").commit();
    }

    private static UsageAgreeDialog consentDialog(SplashActivity splash) {
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LMDialogFragment && ((LMDialogFragment) fragment).proxy instanceof UsageAgreeDialog) {
                return (UsageAgreeDialog) ((LMDialogFragment) fragment).proxy;
            }
        }
        return null;
    }
}
