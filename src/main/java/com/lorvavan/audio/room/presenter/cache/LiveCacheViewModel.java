/*
 * ViewModel holding a shared, mutable list of WhisperConvItem entries; onCleared only calls the
 * superclass, so the list is not emptied there.
 */
package com.lorvavan.audio.room.presenter.cache;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.whisper.model.WhisperConvItem;

public class LiveCacheViewModel extends ViewModel {

    public final List<WhisperConvItem> listeners = new ArrayList<>();

    @Override
    public void onCleared() {
        super.onCleared();
    }

}
