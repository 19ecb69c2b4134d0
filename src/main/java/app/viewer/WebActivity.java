package app.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.ui5.DownloadIntentHandler;
import app.ui5.PageLoadClient;

/**
 * Shows the web page given as the intent's data; a download link is handed to the system.
 */
public class WebActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageLoadClient(this));
        webView.setDownloadListener(new DownloadIntentHandler(this));
        setContentView(webView);
        Uri uri = getIntent().getData();
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
