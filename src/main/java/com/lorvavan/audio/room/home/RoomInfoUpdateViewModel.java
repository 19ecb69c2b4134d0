/*
 * Sends an ExtrasRequest for a room through HttpManager and delivers the result on the main thread
 * as a RoomResponseCode: Success for code 1, otherwise parsed from the response data. After
 * onCleared, pending and later results are dropped.
 */
package com.lorvavan.audio.room.home;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import com.lorvavan.audio.room.home.request.RoomResponseCode;
import com.lorvavan.common.http.HttpManager;
import app.network6.ExtrasRequest;
import app.util5.EventCallback;

public class RoomInfoUpdateViewModel extends ViewModel {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCleared and read inside each posted runnable; volatile keeps the write visible
     * wherever the check runs.
     */
    private volatile boolean cleared;

    public void updateRoomInfo(String roomId,
                               ExtrasRequest.ExtraKeys extraKeys,
                               Consumer<RoomResponseCode> resultCallback) {
        ExtrasRequest request = new ExtrasRequest(roomId, extraKeys, new EventCallback() {
            @Override
            public void onEvent(int code, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cleared) {
                            return;
                        }
                        // On code 1 the callback is invoked without the null check applied on the
                        // failure path, so a non-null callback is required.
                        if (code == 1) {
                            resultCallback.accept(RoomResponseCode.Success);
                        } else {
                            if (resultCallback != null) {
                                resultCallback.accept(RoomResponseCode.parse(data));
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        cleared = true;
        // Clears every pending runnable on the shared handler, including those posted by
        // RoomInfoUpdateCallback instances that use this model.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
