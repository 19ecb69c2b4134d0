/*
 * ViewModel owning a Handler tied to the Looper of the thread that creates it; onCleared drops
 * every queued callback and message so none run after the ViewModel is cleared.
 */
package com.lorvavan.audio.room.home.background;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RoomBackgroundViewModel extends ViewModel {

    public final Handler handler = new Handler();

    public RoomBackgroundViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
    }
}
