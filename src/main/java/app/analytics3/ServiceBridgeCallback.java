package app.analytics3;

import app.dispatch3.ServiceBridge;

/**
 * The callback that a single-message state update hands to the profile request (through BridgeCallbackWrapper):
 * it keeps the bridge whose observers the answer is for.
 */
public class ServiceBridgeCallback {

    public final ServiceBridge bridge;

    public ServiceBridgeCallback(ServiceBridge bridge) {
        this.bridge = bridge;
    }
}
