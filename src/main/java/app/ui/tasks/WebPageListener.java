/*
 * Web view client for an H5Fragment that lets the base client run first, then dismisses the host's
 * loading indicator once a page has finished.
 */
package app.ui.tasks;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.cleanup.AppWebViewClient;
import app.h52.H5Fragment;
import app.match.ui2.ControllerHolder;

import java.util.Objects;

public class WebPageListener extends AppWebViewClient
{
    public final H5Fragment owner;

    public WebPageListener(H5Fragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // The cast throws ClassCastException if the listener is of another type, and a null
        // listener throws NullPointerException when host is read.
        ControllerHolder listener = (ControllerHolder) owner.listener;
        listener.host.dismissLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        // Fails fast with NullPointerException when a page starts while the fragment has no
        // listener.
        Objects.requireNonNull(owner.listener);
    }
}
