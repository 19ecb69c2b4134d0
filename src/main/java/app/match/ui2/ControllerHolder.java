/*
 * Holds a WebViewFragment as a PageCallback and adds no behaviour beyond keeping that reference.
 */
package app.match.ui2;

import app.home3.WebViewFragment;
import app.ui.tasks.PageCallback;

public class ControllerHolder implements PageCallback {

    public final WebViewFragment host;

    public ControllerHolder(WebViewFragment host) {
        this.host = host;
    }
}
