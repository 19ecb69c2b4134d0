package app.dispatch3;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import chat.conversation.ConversationManager;

/**
 * The chat data handler's answer to a single conversation's delete (MsgDeleteClickListener, action 8): a written change (code 1) has the
 * conversation list shown again.
 */
public class StatusResultReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final ConversationManager manager;

    public StatusResultReceiver(ServiceBridge bridge, Handler handler, ConversationManager manager) {
        super(handler);
        this.bridge = bridge;
        this.manager = manager;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1 && manager != null) {
            manager.notifyChanged();
        }
    }
}
