package app.h52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import app.config8.MainApplication;
import app.web.RoomWebLinks;
import app.widget.RoundCornerView;

import com.lorvavan.audio.webview.bean.H5Param;

import config.AppConfig;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        // A secure page takes no scripts or pictures over plain http.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fragment.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void pageOpenedWithoutItsParametersShowsAnEmptyPage() {
        Intent bare = new Intent(MainApplication.instance, H5Activity.class);
        H5Fragment fragment = Robolectric.buildActivity(H5Activity.class, bare).setup().get().fragment;
        assertNotNull(fragment.webView);
        assertEquals(null, shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void appLinkInThePageFallsBackToAWebPageOnly() {
        RoundCornerView page = openHelpPage().fragment.webView;
        WebViewClient client = shadowOf(page).getWebViewClient();
        String web = "https://help.example.com/faq";
        assertTrue(client.shouldOverrideUrlLoading(page, appLink(web)));
        assertEquals(web, shadowOf(page).getLastLoadedUrl());

        String file = "file:///sdcard/Download/faq.html";
        client.shouldOverrideUrlLoading(page, appLink(file));
        assertNotEquals(file, shadowOf(page).getLastLoadedUrl());
    }

    /** The page's tap on a link to another app, with the page to open where that app is missing. */
    private static WebResourceRequest appLink(String fallback) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example.com/app"));
        link.putExtra(AppConfig.decoder.decode(new byte[]{}, new byte[]{}), fallback);
        Uri url = Uri.parse(link.toUri(Intent.URI_INTENT_SCHEME));
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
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

    @Test
    public void pageBuiltAgainFromItsSavedStateKeepsItsOneWebPage() {
        // As on a rotation: the screen is built again and its fragment manager brings back the web page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RoomWebLinks.openH5Page(host, "rank", 1);
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, shadowOf(host).getNextStartedActivity()).setup();
        page.recreate();
        H5Activity activity = page.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity.getSupportFragmentManager().getFragments().get(0), activity.fragment);
        assertNotNull(activity.fragment.getView().getParent());
    }
}
