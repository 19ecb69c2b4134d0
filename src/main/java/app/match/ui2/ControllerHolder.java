package app.match.ui2;

import app.home3.WebViewFragment;
import app.ui.tasks.TaskListener;

public class ControllerHolder implements TaskListener {

    public final WebViewFragment host;

    public ControllerHolder(WebViewFragment host) {
        this.host = host;
    }
}
