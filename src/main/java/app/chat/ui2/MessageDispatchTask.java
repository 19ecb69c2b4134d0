/*
 * Background step of a feed load. It asks the FeedLoader to handle the response, wraps the
 * FeedResult in a Message with what 101 and delivers it. When notify is set, an optional
 * HomeTabCallback is told onComplete before the response is handled. The message then goes to that
 * callback's onResult, or to the handler when there is no callback.
 */
package app.chat.ui2;

import android.os.Handler;
import android.os.Message;

import app.chat.FeedLoader;
import app.payment2.HomeTabCallback;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class MessageDispatchTask implements Runnable {
    public final FeedLoader target;
    public final boolean notify;
    public final HomeTabCallback callback;
    public final Object payload;
    public final int arg;
    public final int arg2;
    public final Handler handler;
    public final boolean flag;

    public MessageDispatchTask(FeedLoader feedLoader, boolean notify, HomeTabCallback tabCallback, Object payload, int arg, int arg2, Handler handler, int unused, boolean flag) {
        this.target = feedLoader;
        this.notify = notify;
        this.callback = tabCallback;
        this.payload = payload;
        this.arg = arg;
        this.arg2 = arg2;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public final void run() {
        FeedLoader.FeedResult result;
        FeedLoader feedLoader = this.target;
        boolean notify = this.notify;
        HomeTabCallback tabCallback = this.callback;
        Object payload = this.payload;
        int arg = this.arg;
        int arg2 = this.arg2;
        Handler handler = this.handler;
        boolean flag = this.flag;
        // Throws NullPointerException at once if the task was built without a loader.
        Objects.requireNonNull(feedLoader);

        if (notify && tabCallback != null) {
            ((HomeTabCallback) tabCallback).onComplete();
        }
        // The string passed to handleResponse is rebuilt here by XORing these bytes with the
        // repeating key.
        byte[] data = {28};
        byte[] key = {37, 103};
        for (int idx = 0; idx < data.length; idx++) {
            data[idx] ^= key[idx % key.length];
        }
        result = feedLoader.handleResponse(new String(data, StandardCharsets.UTF_8), notify, payload, arg, arg2);

        // obtainMessage takes a Message from the global pool with its target set to this handler,
        // so sendMessage below delivers it there.
        Message message = handler.obtainMessage();
        message.what = 101;
        message.obj = result;
        // Set after the result is attached to the message; obj refers to the same object, so the
        // receiver still sees the cached flag.
        result.cached = flag;
        // Exactly one delivery path runs: the callback when present, otherwise the handler.
        if (tabCallback != null) {
            ((HomeTabCallback) tabCallback).onResult(message);
        } else {
            handler.sendMessage(message);
        }
    }
}
