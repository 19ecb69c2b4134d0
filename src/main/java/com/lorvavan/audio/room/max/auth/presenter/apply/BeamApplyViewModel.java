/*
 * Keeps the state of the beam apply dialog across the fragment's lifetime. This state is the pages
 * loaded so far, the paging flags and the LiveData streams that the request callbacks fill.
 * Callbacks post onto this handler before calling setValue, and onCleared removes any pending
 * posts.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import android.os.Handler;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import beam.apply.dialog.BeamApplyUserItem;

import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Triple;

/**
 * 申领麦权列表ViewModel
 */
public class BeamApplyViewModel extends ViewModel {
    /**
     * The log tag shared by the accept and reject click listeners, built in the static block
     * below.
     */
    public static final String PREFIX;

    /**
     * Created with the looper of the thread that builds the view model, which is the thread that
     * runs the dialog's onAttach. Request callbacks post here so that setValue runs on that
     * thread.
     */
    public final Handler handler = new Handler();
    /**
     * Holds all pages loaded so far. ApplyListCallback appends to it and publishes this same list
     * object each time.
     */
    public final List<BeamApplyUserItem> applyList = new ArrayList<>();
    public final MutableLiveData<Triple<Boolean, List<BeamApplyUserItem>, Boolean>> listResult = new MutableLiveData<>();
    public final MutableLiveData<BeamResponseCode> codeResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionEnabled = new MutableLiveData<>();
    public final MutableLiveData<Pair<BeamResponseCode, String>> operateResult = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, String>> operateState = new MutableLiveData<>();
    /**
     * Set by loadList with compareAndSet and cleared by ApplyListCallback. It keeps more than one
     * list request from running at once.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Turns false after a short page. From then on, loadList returns without sending a request.
     */
    public boolean hasMore = true;

    static {
        // 异或解码
        byte[] data = {-17, -68, -52, -76, -20, -87, -35, -75, -44, -113, -60, -68, -38, -108, -62, -67, -56, -75};
        byte[] key = {-83, -39};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        PREFIX = new String(data, charset);
    }

    /**
     * Drops every posted result that is still pending, so responses that arrive after the view
     * model is cleared do not touch its LiveData.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
    }
}
