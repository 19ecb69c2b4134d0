package com.lorvavan.audio.room.core.module.beam;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.util5.EventCallback;
import app.session4.SessionManager;

public class BeamOwnerCheckCallback implements EventCallback {
    public final BeamViewMode viewMode;
    public final String roomId;
    public final Consumer callback;

    public BeamOwnerCheckCallback(BeamViewMode viewMode, String roomId, Consumer callback) {
        this.viewMode = viewMode;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int code, Object payload) {
        viewMode.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // True needs both a code of 1 and a match. TextUtils.equals treats two nulls as
                // equal. A failed request yields false, the same as a mismatch.
                if (code == 1) {
                    if (TextUtils.equals(roomId, SessionManager.instance.getSessionId())) {
                        if (callback != null) {
                            callback.accept(true);
                        }
                    } else if (callback != null) {
                        callback.accept(false);
                    }
                } else if (callback != null) {
                    callback.accept(false);
                }
            }
        });
    }
}
