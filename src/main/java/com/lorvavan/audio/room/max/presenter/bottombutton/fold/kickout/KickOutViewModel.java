/*
 * Holds the kick-out list state shared by the dialog and the request callbacks: the rows loaded so
 * far, the paging flags and the LiveData the dialog observes.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout;

import android.os.Handler;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.kickout.KickOutItem;

import kotlin.Triple;

public class KickOutViewModel extends ViewModel {

    /**
     * Grows by one page per successful load and is republished whole each time.
     */
    public final List<KickOutItem> items = new ArrayList<>();
    public final MutableLiveData<Triple<Boolean, List<KickOutItem>, Boolean>> resultLiveData = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, Pair<String, Integer>>> reasonLiveData = new MutableLiveData<>();
    /**
     * Bound to the looper of the thread that creates the model; callbacks post through it before
     * touching LiveData.
     */
    public final Handler handler = new Handler();

    /**
     * Set by fetchKickOutList before a request and cleared by KickOutLoadCallback, so only one
     * page request is in flight.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public boolean hasMore = true;

    @Override
    public void onCleared() {
        super.onCleared();
        // Drops posts still queued, so late callbacks do not update LiveData after the model is
        // cleared.
        handler.removeCallbacksAndMessages(null);
    }
}
