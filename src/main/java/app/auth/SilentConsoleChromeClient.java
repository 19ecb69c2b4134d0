/*
 * WebView chrome client that hides console messages by reporting each one as handled.
 */
package app.auth;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class SilentConsoleChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

}
