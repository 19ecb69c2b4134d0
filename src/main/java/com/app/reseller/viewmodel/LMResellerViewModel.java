package com.app.reseller.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model7.ItemInfo;

import java.util.List;

public class LMResellerViewModel extends ViewModel {
    public MutableLiveData<List<ItemInfo>> items= new MutableLiveData<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    /** The banner request's answer: a success (event 1) with a list posts it to items on the main thread. */
    @SuppressWarnings("unchecked")
    public void onBannerResult(int eventId, Object data) {
        if (eventId == 1 && data instanceof List) {
            final List<ItemInfo> list = (List<ItemInfo>) data;
            handler.post(() -> items.setValue(list));
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Drops every pending callback and message posted through this handler, so none runs after
        // the view model is cleared.
        handler.removeCallbacksAndMessages(null);
    }
}
