package app.dispatch3;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Takes the conversation counts that the chat data handler sends back for a list of ids and hands
 * them to the callback, if the callback is still alive (held weakly, so a closed screen isn't kept).
 */
public class WeakListCallbackReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final WeakReference<MessageCallback> callbackRef;
    public final int type;

    public WeakListCallbackReceiver(ServiceBridge bridge, Handler handler,
                                    WeakReference<MessageCallback> callbackRef, int type) {
        super(handler);
        this.bridge = bridge;
        this.callbackRef = callbackRef;
        this.type = type;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        MessageCallback callback = callbackRef == null ? null : callbackRef.get();
        if (callback == null) {
            return;
        }
        ArrayList<MessageMeta> metas = resultData == null ? null
                : resultData.<MessageMeta>getParcelableArrayList(ChatDataIntentHandler.keyResult);
        callback.onConversationsLoaded(type, metas);
    }
}
