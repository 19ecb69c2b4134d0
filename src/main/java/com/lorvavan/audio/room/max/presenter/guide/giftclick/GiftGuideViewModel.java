/*
 * Holds a main-thread Handler and a CompositeDisposable for guide work. When the ViewModel is
 * cleared, it drops every pending callback and message and clears all held subscriptions.
 */
package com.lorvavan.audio.room.max.presenter.guide.giftclick;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class GiftGuideViewModel extends ViewModel {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public CompositeDisposable guideHelper = new CompositeDisposable();

    @Override
    public void onCleared() {
        super.onCleared();
        mainHandler.removeCallbacksAndMessages(null);
        guideHelper.clear();
    }
}
