/*
 * Keeps every link inside the WebView. After each page finishes loading, it loads a URL built from
 * a byte array into the activity's webView.
 */
package app.ui5;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.viewer.WebActivity;

import java.nio.charset.StandardCharsets;

public class PageLoadClient extends WebViewClient {
    public final WebActivity webActivity;
    public PageLoadClient(WebActivity webActivity) {
        this.webActivity=webActivity;
    }

    @Override
    public  boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false makes the WebView load the URL itself instead of passing it to another
        // app.
        return false;
    }
    @Override
    public void onPageFinished(WebView html, String url) {
        super.onPageFinished(html, url);
        WebView webView = webActivity.webView;
        byte[] pageUrl = {};
        byte[] key = {-38, -79};
        for (int i = 0, k = 0; i < pageUrl.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pageUrl[i] ^= key[k];
        }
        // The load targets the activity's webView field, not the html view passed to this
        // callback.
        webView.loadUrl(new String(pageUrl, StandardCharsets.UTF_8));
    }
}
