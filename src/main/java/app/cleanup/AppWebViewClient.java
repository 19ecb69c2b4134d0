package app.cleanup;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The listener of the app's web views: the web view client's events plus the chrome client's that the web view
 * hands on (console, progress, full screen views) and the start and stop of the page's host.
 */
public class AppWebViewClient extends WebViewClient {

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onProgress(WebView view, int progress) {
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }
}
