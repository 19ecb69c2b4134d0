/*
 * Maps a request event to a ResultCallback. A ServerReturnCode payload decides the outcome: event
 * 1 means success and also notifies session listeners with event 12, and any other event means
 * failure. Any other payload always ends in failure with Others. Before that, a non-empty String
 * payload is parsed as JSON, and a status equal to EXIST_CP's code makes it run an EmptyTask
 * through MainThread2.runOrPost.
 */
package app.follow;

import android.text.TextUtils;

import com.lorvavan.follow.ServerReturnCode;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import app.exec.MainThread2;
import app.session4.SessionManager;
import app.util5.EventCallback;

public class FollowResponseHandler implements EventCallback {
    public final ResultCallback callback;

    public FollowResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(int baseEvent, Object response) {
        if (baseEvent == 1 && response instanceof ServerReturnCode) {
            callback.onResult(true, (ServerReturnCode) response);
            SessionManager.instance.notifyListeners(12);
        } else if (response instanceof ServerReturnCode) {
            callback.onResult(false, (ServerReturnCode) response);
        } else {
            // Only non-empty String payloads are parsed; null and other types fall straight
            // through to the failure callback.
            if (response instanceof String) {
                String responseData = (String) response;
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        byte[] keyBytes = {(byte) 0x09, (byte) 0x87, (byte) 0x1b, (byte) 0x87,
                                (byte) 0x0f, (byte) 0x80};
                        byte[] mask = {(byte) 0x7a, (byte) 0xf3};
                        for (int i = 0; i < keyBytes.length; i++) {
                            keyBytes[i] ^= mask[i % mask.length];
                        }
                        // optInt gives 0 for a missing key, so a reply without the status key
                        // matches only if EXIST_CP's code is 0.
                        if (jsonObject.optInt(new String(keyBytes, StandardCharsets.UTF_8)) == ServerReturnCode.EXIST_CP.getCode()) {
                            MainThread2.runOrPost(new EmptyTask());
                        }
                    } catch (JSONException e) {
                        // A parse failure is printed and ignored, and the failure callback below
                        // still runs.
                        e.printStackTrace();
                    }
                }
            }
            callback.onResult(false, ServerReturnCode.Others);
        }
    }
}
