package com.im.imlogic;

import android.os.Handler;
import android.os.Looper;

import com.im.imcore.IMBridger;

import org.json.JSONObject;

/** Hands the answer of a remote session message query to the caller's listener on the main thread. */
public class SessionQueryCallback implements IMBridger.IMQuerySessionMessageListener {

    public final LVIMMsgManager manager;
    public final IMBridger.IMQueryRemoteSessionMessageListener listener;

    public SessionQueryCallback(LVIMMsgManager manager, IMBridger.IMQueryRemoteSessionMessageListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onIMQuerySessionMessageCallback(int result, int httpStatus, int bodyStatus, JSONObject data) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new SessionQueryResultTask(this, result, httpStatus, bodyStatus, data));
    }
}
