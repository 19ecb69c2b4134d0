package app.h52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.config8.MainApplication;
import app.web.RoomWebLinks;

import com.lorvavan.audio.webview.bean.H5Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A help page opened through the app's own starter: the page's address reaches the H5 screen and its web view loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class H5ActivityTest {

    private H5Activity openHelpPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomWebLinks.openH5Page(host, "rank", 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(H5Activity.class, started).setup().get();
    }

    @Test
    public void helpPageLoadsItsAddressIntoTheWebView() {
        H5Activity activity = openHelpPage();
        H5Fragment fragment = activity.fragment;
        H5Param param = fragment.param;
        assertNotNull(param);
        assertTrue(param.getUrl().startsWith(RoomWebLinks.urlHome));

        assertNotNull(fragment.webView);
        assertEquals(fragment.container, fragment.webView.getParent());
        String loaded = shadowOf(fragment.webView).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith(param.getUrl()));
    }

    @Test
    public void backGoesBackInThePageBeforeItClosesTheScreen() {
        H5Activity activity = openHelpPage();
        H5Fragment fragment = activity.fragment;
        String first = shadowOf(fragment.webView).getLastLoadedUrl();
        shadowOf(fragment.webView).pushEntryToHistory(first);
        shadowOf(fragment.webView).pushEntryToHistory(first + "#next");

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(fragment.webView).getGoBackInvocations());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
