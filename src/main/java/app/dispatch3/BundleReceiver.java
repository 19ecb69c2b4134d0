package app.dispatch3;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * The chat data handler's answer to a single-message command (e.g. a system message's update): hands the message
 * it sends back under keyResult to the callback, if one was given.
 */
public class BundleReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final MessageCallback callback;

    public BundleReceiver(ServiceBridge bridge, MessageCallback callback) {
        super(null);
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback == null || resultData == null) {
            return;
        }
        MessageInfo info = resultData.getParcelable(ChatDataIntentHandler.keyResult);
        callback.onMessageUpdated(info);
    }
}
