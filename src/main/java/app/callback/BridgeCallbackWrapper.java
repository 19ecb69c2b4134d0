package app.callback;

import app.analytics3.ServiceBridgeCallback;
import app.bridge2.AppBridge;
import app.util5.EventCallback;

/**
 * The profile request's callback for a single-message state update (ChatMessageDispatcher.onSelectItems): it keeps the app
 * bridge and the ServiceBridgeCallback that the answer belongs to. The first commit shows no use of the answer.
 */
public class BridgeCallbackWrapper implements EventCallback {
    public final AppBridge appBridge;
    public final ServiceBridgeCallback callback;

    public BridgeCallbackWrapper(AppBridge appBridge, ServiceBridgeCallback callback) {
        this.appBridge = appBridge;
        this.callback = callback;
    }

    @Override
    public void onEvent(int what, Object obj) {
    }
}
