/*
 * Owns a public main-looper Handler and removes all of its pending callbacks and messages when the
 * ViewModel is cleared.
 */
package com.lorvavan.user.grade.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

public class GoodsWearViewModel extends ViewModel {

    public Handler allHandler = new Handler(Looper.getMainLooper());


    @Override
    public void onCleared() {
        super.onCleared();
        allHandler.removeCallbacksAndMessages(null);
    }
}
