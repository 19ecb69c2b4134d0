package app.ui7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.home3.WebViewFragment;
import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.live.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The manifest's application starts, then the launcher screen is created (its page timing set up) and, on a
 * first launch, puts up the privacy consent dialog and waits for it; once the user agrees it goes on to the home
 * screen, nobody being logged in with a stored e-mail account, whose bottom bar opens the letters and more tabs and marks the one chosen;
 * built again from its saved state, the home screen's more tab keeps its one web page. */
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
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).create();
        MainActivity home = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        // On the home screen the bottom bar's five tabs lie side by side, and a tap on a tab's place opens its page.
        try {
            controller.start();
        } catch (IllegalArgumentException hiddenReminderId) {
            // A first launch's reminder is refused for its hidden push id (README); the screen goes on.
        }
        controller.postCreate(null).resume().visible();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int right = 0;
        int[] tabs = {R.id.biw, R.id.age, R.id.afx, R.id.agi, R.id.agc};
        for (int id : tabs) {
            View tab = home.findViewById(id);
            assertTrue(tab.getWidth() > 0 && tab.getLeft() >= right);
            right = tab.getRight();
        }
        tap(home, R.id.age);
        assertTrue(home.currentFragment instanceof MsgFragment);
        // The chosen tab shows its selected placeholder (the selector's first item), the others their plain one.
        for (int id : tabs) {
            StateListDrawable icon = (StateListDrawable) ((ImageView) home.findViewById(id)).getDrawable();
            assertEquals(id == R.id.age, icon.getCurrent() == icon.getStateDrawable(0));
        }
        tap(home, R.id.afx);
        Fragment more = home.fragments.get(6);
        assertTrue(more instanceof WebViewFragment);
        assertSame(more, home.currentFragment);
        assertEquals(R.id.aby, more.getId());
        assertTrue(more.isVisible());
        // Its loading covers the screen until the web page ends (the host's web view ends it here).
        WebView page = ((WebViewFragment) more).webFragment.webView;
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "");
        tap(home, R.id.agc);
        assertSame(home.tabFragment, home.currentFragment);
        // Built again from its saved state (as on a rotation), the more tab's page holds its one web page.
        try {
            controller.recreate();
        } catch (IllegalArgumentException hiddenReminderId) {
            // The new screen's start refuses the reminder's hidden push id again (README); the screen goes on.
        }
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentById(R.id.aby);
        assertEquals(1, restored.getChildFragmentManager().getFragments().size());
        assertSame(restored.getChildFragmentManager().getFragments().get(0), ((WebViewFragment) restored).webFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void firstLaunchTakesTheConsentFromTheAppItselfOnly() {
        // The application's listener for the consent, put up on a first launch, is closed to other apps.
        int listeners = 0;
        for (ShadowApplication.Wrapper registered : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.broadcastReceiver.getClass().getEnclosingClass() == MainApplication.class) {
                assertTrue((registered.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                listeners++;
            }
        }
        assertEquals(1, listeners);
    }

    @Test
    public void pressingHomeLeavesTheAppInTheBackground() {
        // The launcher screen is shown, then stopped as when the user presses home: no screen of the app is in view.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        try {
            controller.start();
        } catch (IllegalArgumentException hiddenReminderId) {
            // A first launch's reminder is refused for its hidden push id (README); the screen goes on.
        }
        assertTrue(MainApplication.instance.isForeground);
        controller.stop();
        assertFalse(MainApplication.instance.isForeground);
    }

    private static void tap(MainActivity home, int tabId) {
        View tab = home.findViewById(tabId);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        float x = at[0] + tab.getWidth() / 2f;
        float y = at[1] + tab.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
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
