package app.dispatch3;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;

/**
 * The chat data handler's answer to a command that returns messages: hands the list it sends back under keyResult
 * to the callback, if one was given.
 */
public class ArrayListReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final MessageCallback callback;

    public ArrayListReceiver(ServiceBridge bridge, MessageCallback callback) {
        super(null);
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback == null || resultData == null) {
            return;
        }
        ArrayList<MessageInfo> list = resultData.getParcelableArrayList(ChatDataIntentHandler.keyResult);
        callback.onMessagesReceived(list);
    }
}
