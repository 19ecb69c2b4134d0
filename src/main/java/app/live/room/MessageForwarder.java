/*
 * Forwards each event code and payload to the host's uiHandler as a ListUpdateRunnable, so
 * handling happens on that handler's thread.
 */
package app.live.room;

import app.bridge.ListUpdateRunnable;
import app.util5.EventCallback;

public class MessageForwarder implements EventCallback {
    public final PkGameView host;

    public MessageForwarder(final PkGameView host) {
        this.host = host;
    }

    @Override
    public void onEvent(final int i, final Object o) {
        host.uiHandler.post(new ListUpdateRunnable(this, i, o, 1));
    }
}
