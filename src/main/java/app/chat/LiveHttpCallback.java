/*
 * Carries a live-list request's context from FeedLoader.requestLive back to the Handler thread.
 * onJson logs and reports status 5 with no data through onEvent. onEvent logs the status and posts
 * a LiveReplyRunnable, which runs FeedLoader.handleResponse under its own fixed feed key. It works
 * like FeedHttpCallback, except that no feed key is stored and a sort value is kept.
 */
package app.chat;

import android.os.Handler;

import app.bridge.ViewUtils;
import app.log.FileLogger;
import app.payment2.HomeTabCallback;
import app.util5.JsonEventCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LiveHttpCallback implements JsonEventCallback {
    /**
     * When null, onEvent posts nothing and the reply is dropped.
     */
    public final Handler handler;
    /**
     * Set from requestLive's isNearby flag. When true, the reply first calls onComplete, and
     * handleResponse clears the cached list.
     */
    public final boolean refresh;
    public final HomeTabCallback callback;
    /**
     * Passed to handleResponse as requestId, which must match the cached count for that count to
     * advance.
     */
    public final int page;
    public final int sort;
    public final FeedLoader outer;

    public LiveHttpCallback(FeedLoader outer, Handler handler, boolean refresh, HomeTabCallback callback, int page, int exploreType) {
        this.outer = outer;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.page = page;
        this.sort = exploreType;
    }

    @Override
    public void onJson(JSONObject json) {
        byte[] tagData = new byte[]{};
        byte[] tagKey = new byte[]{(byte) -79, (byte) 41};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] = (byte) (tagData[i] ^ tagKey[k]);
        }
        String tag = new String(tagData, StandardCharsets.UTF_8);
        byte[] messageData = new byte[]{};
        byte[] messageKey = new byte[]{(byte) -18, (byte) 47};
        for (int i = 0, k = 0; i < messageData.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageData[i] = (byte) (messageData[i] ^ messageKey[k]);
        }
        FileLogger.logTagged(tag, new String(messageData, StandardCharsets.UTF_8));
        // Status 5 is not 1, so handleResponse returns an empty FeedResult, yet a message with
        // what 101 still reaches the callback or Handler.
        onEvent(5, null);
    }

    @Override
    public void onEvent(int status, Object data) {
        byte[] tagData = new byte[]{};
        byte[] tagKey = new byte[]{(byte) 73, (byte) -108};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] = (byte) (tagData[i] ^ tagKey[k]);
        }
        String tag = new String(tagData, StandardCharsets.UTF_8);
        byte[] messageData = new byte[]{};
        byte[] messageKey = new byte[]{(byte) 48, (byte) -124};
        for (int i = 0, k = 0; i < messageData.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageData[i] = (byte) (messageData[i] ^ messageKey[k]);
        }
        ViewUtils.logBuilt(new StringBuilder(), new String(messageData, StandardCharsets.UTF_8), status, tag);
        // Without a Handler the reply is dropped.
        if (handler != null) {
            handler.post(new LiveReplyRunnable(this, data, status));
        }
    }
}
