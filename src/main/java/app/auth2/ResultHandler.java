/*
 * Receives the outcome of a login request for one BaseLoginRequest and RoomBean pair and routes
 * it. Level 1 is success: the response gets the request's status code, is handed to the delegate,
 * and a stats event is recorded. Any other level becomes an error code sent to the delegate's
 * callback as event 2.
 */
package app.auth2;

import android.util.Log;

import codec.StringDecoder;
import config.AppConfig;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.log.FileLogger;
import logging.ErrorLogger;
import app.session4.RoomBean;
import app.stats.StatsReporter;
import app.util5.EventCallback;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler implements EventCallback {
    public final BaseLoginRequest delegate;
    public final RoomBean request;

    public ResultHandler(BaseLoginRequest delegate, RoomBean request) {
        this.delegate = delegate;
        this.request = request;
    }

    /**
     * Both log lines run first for every event, before branching on level.
     */
    @Override
    public void onEvent(int level, Object data) {
        StringDecoder decoder = AppConfig.decoder;
        FileLogger.logTagged("", decoder.decode(new byte[]{}, new byte[]{}) + level
                + decoder.decode(new byte[]{}, new byte[]{})
                + delegate.getRequestId(request));
        FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + level
                        + decoder.decode(new byte[]{}, new byte[]{}) + data);

        if (level == 1) {
            // Level 1 requires data to be a RoomBean; the cast throws ClassCastException
            // otherwise.
            RoomBean response = (RoomBean) data;
            response.statusCode = this.request.statusCode;
            // Type 104 also carries the request's payload over to the response
            if (response.statusCode.mode == 104) {
                response.payload = this.request.payload;
            }
            delegate.finishCallback(response);

            String statsTag = StatsReporter.TAG;
            // The first argument is 7 for a returning user and 6 for a new one.
            StatsReporter.recordDetailedEvent(
                    !PrefsStore.getInstance(AppGlobals.getContext()).isNewUser() ? 7 : 6,
                    delegate.requestType, response.statusCode.mode,
                    "", "");
        } else {
            // code starts as level and is replaced from a JSON string payload; a JSON object
            // without that field gives 0, and text that is not JSON keeps level, so level 3 with
            // unparsable text reports 3.
            int code = level;
            if (data instanceof String) {
                try {
                    JSONObject jsonObject
                            = new JSONObject((String) data);
                    code = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    Executor executor = BaseLoginRequest.executor;
                    ErrorLogger.log("", Log.getStackTraceString(e), false);
                }
            }
            EventCallback callback = delegate.callback;
            // With no callback set, the error is dropped after logging.
            if (callback != null) {
                callback.onEvent(2, code);
            }
        }
    }

}
