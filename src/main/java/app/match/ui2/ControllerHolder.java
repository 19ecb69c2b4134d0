package app.match.ui2;

import app.home3.WebViewFragment;
import app.callback3.ServiceCallback;

public class ControllerHolder implements ServiceCallback {

    public final WebViewFragment host;

    public ControllerHolder(WebViewFragment host) {
        this.host = host;
    }
}
