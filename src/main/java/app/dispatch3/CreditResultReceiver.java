package app.dispatch3;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * The chat data handler's answer to a message's update (ChatMessageDispatcher.onGiftSent, action 21): once written (code 1),
 * the callback gets the message's sid, time and content back.
 */
public class CreditResultReceiver extends ResultReceiver {
    public final ServiceBridge bridge;
    public final MessageCallback callback;
    public final String content;
    public final long time;
    public final String sid;

    public CreditResultReceiver(ServiceBridge bridge, Handler handler, MessageCallback callback,
                                String content, long time, String sid) {
        super(handler);
        this.bridge = bridge;
        this.callback = callback;
        this.content = content;
        this.time = time;
        this.sid = sid;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1 && callback != null) {
            callback.onTypingChanged(sid, time, content);
        }
    }
}
