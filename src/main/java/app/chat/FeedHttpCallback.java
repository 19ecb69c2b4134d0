/*
 * Receives the HTTP reply to a feed request started by FeedLoader.requestFeed and moves it onto
 * the caller's Handler thread. onJson logs and then reports status 5 with no data through onEvent.
 * onEvent logs the status and posts a ReplyRunnable holding this callback, the data and the
 * status. ReplyRunnable then has FeedLoader.handleResponse turn the payload into a FeedResult. The
 * final fields are fixed at construction and read by ReplyRunnable, so they carry the request's
 * context to the reply.
 */
package app.chat;

import android.os.Handler;

import app.bridge.ViewUtils;
import app.log.FileLogger;
import app.payment2.HomeTabCallback;
import app.util5.JsonEventCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class FeedHttpCallback implements JsonEventCallback {
    /**
     * The Handler that receives the posted ReplyRunnable; when it is null the reply is dropped and
     * neither the HomeTabCallback nor the Handler hears of it.
     */
    public final Handler handler;
    public final boolean refresh;
    public final HomeTabCallback callback;
    /**
     * Filled by requestFeed from its followUserId argument, and used by ReplyRunnable as the feed
     * key that handleResponse caches under.
     */
    public final String key;
    /**
     * Passed to handleResponse as requestId, where it must equal the key's cached count for that
     * count to advance.
     */
    public final int page;
    public final FeedLoader feedLoader;

    public FeedHttpCallback(FeedLoader feedLoader, Handler handler,
                            boolean refresh, HomeTabCallback callback,
                            String key, int page) {
        this.feedLoader = feedLoader;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.key = key;
        this.page = page;
    }

    @Override
    public void onJson(JSONObject json) {
        byte[] tagData = new byte[]{};
        byte[] tagKey = new byte[]{(byte) 60, (byte) -23};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] = (byte) (tagData[i] ^ tagKey[k]);
        }
        String tag = new String(tagData, StandardCharsets.UTF_8);
        byte[] messageData = new byte[]{};
        byte[] messageKey = new byte[]{(byte) -119, (byte) 123};
        for (int i = 0, k = 0; i < messageData.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageData[i] = (byte) (messageData[i] ^ messageKey[k]);
        }
        FileLogger.logTagged(tag, new String(messageData, StandardCharsets.UTF_8));
        // Status 5 is not 1, so handleResponse returns an empty FeedResult and leaves the cache
        // alone, yet a message with what 101 still reaches the callback or Handler.
        onEvent(5, null);
    }

    @Override
    public void onEvent(int status, Object data) {
        byte[] tagData = new byte[]{};
        byte[] tagKey = new byte[]{(byte) 24, (byte) 45};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] = (byte) (tagData[i] ^ tagKey[k]);
        }
        String tag = new String(tagData, StandardCharsets.UTF_8);
        byte[] messageData = new byte[]{};
        byte[] messageKey = new byte[]{(byte) -2, (byte) -33};
        for (int i = 0, k = 0; i < messageData.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageData[i] = (byte) (messageData[i] ^ messageKey[k]);
        }
        ViewUtils.logBuilt(new StringBuilder(), new String(messageData, StandardCharsets.UTF_8), status, tag);
        // Without a Handler there is nowhere to post, so nothing runs for this reply.
        if (handler != null) {
            handler.post(new ReplyRunnable(this, data, status));
        }
    }
}
