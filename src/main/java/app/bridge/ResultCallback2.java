/*
 * Receives results through EventCallback.onEvent(code, payload) and forwards them by kind: to a
 * chat screen's UI handler, to a match view model's status manager, or to a cache listener's list.
 * Kind 0 defers the result to uiHandler as message 106 instead of handling it in place. Kind 1 and
 * the default branch treat code 1 as the case to parse and read JSON from String payloads, using
 * keys unmasked with the repeating two-byte XOR found elsewhere in this package.
 */
package app.bridge;

import android.os.Message;

import api3.DetailRequest;

import app.cache.CacheItem;
import app.cache.ImageCache;
import app.chat.letter.LetterChatActivity;
import app.matchtimer.MatchTimers;
import app.util5.EventCallback;

import com.lorvavan.match.manager.MatchViewModel;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class ResultCallback2 implements EventCallback {
    /**
     * Selects the branch in onEvent; any value other than 0 and 1 takes the default.
     */
    public final int kind;
    /**
     * Object the result is delivered to; its required type depends on kind.
     */
    public final Object target;

    public ResultCallback2(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        switch (this.kind) {
            case 0: {
                LetterChatActivity letterChatActivity = (LetterChatActivity) this.target;
                // The payload goes in obj and the code in arg1; obtainMessage takes a message from
                // the shared pool rather than allocating one.
                Message obtainMessage = letterChatActivity.uiHandler.obtainMessage(106);
                obtainMessage.obj = obj;
                obtainMessage.arg1 = i;
                letterChatActivity.uiHandler.sendMessage(obtainMessage);
                return;
            }
            case 1: {
                MatchViewModel matchViewModel = (MatchViewModel) this.target;
                Objects.requireNonNull(matchViewModel);
                // Code 1 with a DetailInfo payload transitions according to its availability;
                // anything else is treated as an error carrying a numeric code.
                if (i == 1 && (obj instanceof DetailRequest.DetailInfo)) {
                    DetailRequest.DetailInfo detailInfo = (DetailRequest.DetailInfo) obj;
                    if (detailInfo.isAvailable()) {
                        // Every transition in this branch starts from the first argument 2; the
                        // available case passes the whole DetailInfo.
                        matchViewModel.statusManager.compareAndTransition(2, 4, 1, detailInfo);
                    } else if (matchViewModel.statusManager.compareAndTransition(2, 8, 16, detailInfo.title)) {
                        MatchTimers.SingletonHolder.INSTANCE.startRoomTimer(detailInfo.startTime);
                    }
                } else {
                    // 500 is the fallback code: it remains when the payload is not a String or is
                    // not valid JSON, and optInt also returns 500 when the key is absent; a
                    // payload of "abc" throws in the JSONObject constructor, is caught, and leaves
                    // 500.
                    int i2 = 500;
                    if (obj instanceof String) {
                        try {
                            JSONObject json = new JSONObject((String) obj);
                            // unmask the JSON key
                            byte[] key = {-38, -51, -56, -51, -36, -54};
                            byte[] mask = {-87, -71};
                            for (int j = 0, k = 0; j < key.length; j++, k++) {
                                if (k >= mask.length) {
                                    k = 0;
                                }
                                key[j] ^= mask[k];
                            }
                            i2 = json.optInt(new String(key, StandardCharsets.UTF_8), 500);
                        } catch (Exception e) {
                        }
                    }
                    // The error path uses the same arguments 2, 4, 1 as the available case, with
                    // the int code in place of the DetailInfo.
                    matchViewModel.statusManager.compareAndTransition(2, 4, 1, i2);
                }
                return;
            }
            default: {
                // The listener must be a ListenerAdapter, since every path casts it to call
                // updateList.
                ImageCache.CacheListener cacheListener = (ImageCache.CacheListener) this.target;
                String str = ImageCache.cacheDirName;
                try {
                    // Only code 1 with a String payload is parsed; any other code, a JSON error,
                    // or a missing key, which makes getJSONArray throw, ends in updateList(null).
                    if (i == 1 && (obj instanceof String)) {
                        JSONObject json = new JSONObject((String) obj);
                        // unmask the JSON key
                        byte[] key = {-7, -127, -4, -123, -64, -112, -9, -113, -21, -113, -20};
                        byte[] mask = {-97, -32};
                        for (int j = 0, k = 0; j < key.length; j++, k++) {
                            if (k >= mask.length) {
                                k = 0;
                            }
                            key[j] ^= mask[k];
                        }
                        List<CacheItem> fromJsonArray = CacheItem.fromJsonArray(json.getJSONArray(new String(key, StandardCharsets.UTF_8)));
                        ((ListenerAdapter) cacheListener).updateList(fromJsonArray);
                    } else {
                        ((ListenerAdapter) cacheListener).updateList(null);
                    }
                    return;
                } catch (Exception e2) {
                    ((ListenerAdapter) cacheListener).updateList(null);
                    return;
                }
            }
        }
    }
}
