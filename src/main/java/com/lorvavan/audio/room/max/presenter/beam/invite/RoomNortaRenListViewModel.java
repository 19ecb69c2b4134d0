/*
 * Holds a main-looper Handler for delivering list results, plus a request counter. onCleared drops
 * pending posts, so results never reach a cleared screen.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

public class RoomNortaRenListViewModel extends ViewModel {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public int requestId = 1;

    @Override
    public void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
    }

}
