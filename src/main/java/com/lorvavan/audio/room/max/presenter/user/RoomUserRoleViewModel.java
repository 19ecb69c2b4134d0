/*
 * Owns the handler that role callbacks post to, and discards their pending work when cleared.
 */
package com.lorvavan.audio.room.max.presenter.user;

import android.os.Handler;

import androidx.lifecycle.ViewModel;

public class RoomUserRoleViewModel extends ViewModel {
    public final Handler handler = new Handler();

    @Override
    public void onCleared() {
        super.onCleared();
        // A null token removes every queued callback and message.
        this.handler.removeCallbacksAndMessages(null);
    }
}
