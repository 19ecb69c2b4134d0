/*
 * Holds the cached emotion list and a main-looper handler that EmotionListCallback posts through;
 * clearing the model drops posts still pending.
 */
package com.lorvavan.audio.room.max.presenter.emotion;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import app.feed2.ItemInfo;

import java.util.List;

public final class EmotionViewModel extends ViewModel {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<ItemInfo> emotions;

    @Override
    public void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
    }
}
