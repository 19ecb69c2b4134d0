/*
 * Finishes a feed reply on the request's Handler thread. On refresh it calls onComplete before
 * handleResponse parses the data under the request's key, with the page as requestId. The
 * FeedResult is then sent as message what 101 to the HomeTabCallback, or to the Handler when no
 * callback was given.
 */
package app.chat;

import app.payment2.HomeTabCallback;

import android.os.Message;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;

public class ReplyRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final FeedHttpCallback outer;

    public ReplyRunnable(FeedHttpCallback outer, Object data, int status) {
        this.outer = outer;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.outer.handler != null) {
            if (this.outer.refresh && this.outer.callback != null) {
                ((HomeTabCallback) this.outer.callback).onComplete();
            }
            FeedLoader.FeedResult feedResult = this.outer.feedLoader.handleResponse(this.outer.key, this.outer.refresh, data, status, this.outer.page);
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 101;
            msg.obj = feedResult;
            if (this.outer.callback != null) {
                ((HomeTabCallback) this.outer.callback).onResult(msg);
            } else {
                this.outer.handler.sendMessage(msg);
            }
        }
    }
}
