package service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageInfo;
import app.dispatch3.ServiceBridge;

import java.util.ArrayList;

/**
 * Takes the messages that the chat data handler wrote for a system letter and hands them to the
 * callback; a failed write (code other than 1) or an empty answer hands nothing on.
 */
public class SysMsgReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final MessageCallback callback;

    public SysMsgReceiver(ServiceBridge bridge, Handler handler, MessageCallback callback) {
        super(handler);
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback == null || resultCode != 1 || resultData == null) {
            return;
        }
        ArrayList<MessageInfo> list = resultData.<MessageInfo>getParcelableArrayList(ChatDataIntentHandler.keyResult);
        if (list != null) {
            callback.onMessagesReceived(list);
        }
    }
}
