package app.dispatch3;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * The chat data handler's answer to a message's save (ChatMessageDispatcher.onBindCall, action 32): the callback learns whether
 * the message was written (code 1).
 */
public class MessageSendReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final MessageCallback callback;

    public MessageSendReceiver(ServiceBridge bridge, Handler handler, MessageCallback callback) {
        super(handler);
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            callback.onConnectionChanged(resultCode == 1);
        }
    }
}
