/*
 * Finishes a live-list reply on the request's Handler thread. On refresh it first calls
 * onComplete, which therefore runs before the cache is updated. It then parses through
 * FeedLoader.handleResponse with a feed key built here and the request's page as requestId. The
 * FeedResult goes out as message what 101, to the HomeTabCallback if one is set and otherwise back
 * to the Handler.
 */
package app.chat;

import app.payment2.HomeTabCallback;

import android.os.Message;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;

import java.nio.charset.StandardCharsets;

public class LiveReplyRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final LiveHttpCallback outer;

    public LiveReplyRunnable(LiveHttpCallback outer, Object data, int status) {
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
            // Builds the fixed live feed key by XOR-ing the single byte with the first byte of the
            // mask.
            byte[] keyData = new byte[]{(byte) -112};
            byte[] keyMask = new byte[]{(byte) -95, (byte) 85};
            for (int i = 0, k = 0; i < keyData.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyData[i] = (byte) (keyData[i] ^ keyMask[k]);
            }
            String feedKey = new String(keyData, StandardCharsets.UTF_8);
            FeedLoader.FeedResult feedResult = this.outer.outer.handleResponse(feedKey, this.outer.refresh, data, status, this.outer.page);
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 101;
            msg.obj = feedResult;
            int exploreType = this.outer.sort;
            if (this.outer.callback != null) {
                ((HomeTabCallback) this.outer.callback).onResult(msg);
            } else {
                this.outer.handler.sendMessage(msg);
            }
        }
    }
}
