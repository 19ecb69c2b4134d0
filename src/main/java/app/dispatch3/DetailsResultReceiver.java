package app.dispatch3;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.ArrayList;

/**
 * The chat data handler's answer to a page load of a conversation's messages (ChatMessageDispatcher.onUploadProgress, action 20):
 * the loaded messages (code 1) go to the callback in a Snapshot, with the request's type, target, page size and loaded count.
 */
public class DetailsResultReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final MessageCallback callback;
    public final int type;
    public final String targetId;
    public final int pageSize;
    public final int loadedCount;

    public DetailsResultReceiver(ServiceBridge bridge, Handler handler, MessageCallback callback,
                                 int type, String targetId, int pageSize, int loadedCount) {
        super(handler);
        this.bridge = bridge;
        this.callback = callback;
        this.type = type;
        this.targetId = targetId;
        this.pageSize = pageSize;
        this.loadedCount = loadedCount;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback == null) {
            return;
        }
        Snapshot snapshot = null;
        if (resultCode == 1 && resultData != null) {
            ArrayList<MessageInfo> items = resultData.getParcelableArrayList(ChatDataIntentHandler.keyResult);
            snapshot = new Snapshot();
            if (items != null) {
                snapshot.items.addAll(items);
            }
        }
        callback.onSendResult(type, targetId, pageSize, loadedCount, snapshot);
    }
}
