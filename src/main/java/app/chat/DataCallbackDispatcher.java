/*
 * Carries a JSON request callback back to a handler. When an event arrives, it posts work that may
 * first signal completion, then has FeedLoader parse the response for the stored request key. The
 * parsed result is delivered as a Message carrying the configured what code: to the
 * HomeTabCallback when one is given, otherwise through the handler. onJson does not read its JSON
 * argument; it writes a log entry and then reports event code 5 with no response.
 */
package app.chat;

import android.os.Handler;
import android.os.Message;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;

import app.util5.JsonEventCallback;
import app.payment2.HomeTabCallback;
import app.log.FileLogger;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class DataCallbackDispatcher implements JsonEventCallback {

    public final FeedLoader owner;
    public final Handler handler;
    /**
     * This one flag decides whether onComplete fires and is also passed on to parseResponse.
     */
    public final boolean refreshFlag;
    public final HomeTabCallback callback;
    public final String requestKey;
    public final int what;

    public DataCallbackDispatcher(FeedLoader owner, Handler handler, boolean refreshFlag, HomeTabCallback callback, String requestKey, int what) {
        this.owner = owner;
        this.handler = handler;
        this.refreshFlag = refreshFlag;
        this.callback = callback;
        this.requestKey = requestKey;
        this.what = what;
    }

    @Override
    public void onEvent(int responseCode, Object response) {
        // Without a handler the event is dropped: nothing is parsed and neither the callback nor a
        // message is produced.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        // onComplete runs before parsing, so the callback learns the refresh has
                        // ended before onResult hands it the data.
                        if (refreshFlag && callback != null) {
                            ((HomeTabCallback) callback).onComplete();
                        }
                        // Parsing happens inside the posted Runnable, on the handler's thread,
                        // using the response code that onEvent received.
                        FeedLoader.FeedResult result = owner.parseResponse(requestKey, refreshFlag, response, responseCode);
                        Message msg = handler.obtainMessage();
                        msg.what = what;
                        msg.obj = result;
                        // Exactly one delivery path is taken: either the callback's onResult or
                        // the handler's message queue.
                        if (callback != null) {
                            ((HomeTabCallback) callback).onResult(msg);
                        } else {
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onJson(JSONObject json) {
        byte[] tagData = {};
        byte[] tagMask = {110, 10};
        int i = 0;
        int j = 0;
        while (i < tagData.length) {
            if (j >= tagMask.length) {
                j = 0;
            }
            tagData[i] ^= tagMask[j];
            i++;
            j++;
        }
        String tag = new String(tagData, StandardCharsets.UTF_8);
        byte[] messageData = {};
        byte[] messageMask = {-35, 108};
        int i2 = 0;
        int j2 = 0;
        while (i2 < messageData.length) {
            if (j2 >= messageMask.length) {
                j2 = 0;
            }
            messageData[i2] ^= messageMask[j2];
            i2++;
            j2++;
        }
        FileLogger.logTagged(tag, new String(messageData, StandardCharsets.UTF_8));
        // Code 5 with a null response goes through the same path as a real event, so parseResponse
        // receives a null response here.
        onEvent(5, null);
    }
}
