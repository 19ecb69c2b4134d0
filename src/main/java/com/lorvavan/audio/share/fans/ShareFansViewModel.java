/*
 * Holds the fans paging state shared by one activity's share fragments. loadPage sends one request
 * per page with a FansLoadCallback, guarded by the loading flag and hasMore. Results come back
 * through FansLoadResultRunnable, which grows users and publishes a PagedList on resultLiveData.
 * refresh restarts at page one and may first publish fans cached in LiveCacheViewModel, and
 * onCleared resets all of it.
 */
package com.lorvavan.audio.share.fans;

import android.os.Handler;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.paging.PagedList;
import app.share.fans.FansPageSource;
import app.share2.ShareHandler;
import app.session4.SessionManager;
import app.whisper.model.WhisperConvItem;
import app.whisper.model.WhisperConvRequest;

import com.lorvavan.audio.livedata.SingleLiveEvent;
import com.lorvavan.audio.room.presenter.cache.LiveCacheViewModel;
import com.lorvavan.common.http.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareFansViewModel extends ViewModel {

    public final Handler handler;

    public ShareHandler.ShareListener channelCallback;
    public ShareHandler.ShareOptions shareCallback;
    public FansPageSource pageSource;

    /**
     * Accumulates every user loaded since the last onCleared. Each PagedList built from loaded
     * pages uses this same list instance as its items.
     */
    public final List<ShareUserInfo> users;
    public final MutableLiveData<PagedList<ShareUserInfo>> resultLiveData;
    public final MutableLiveData<Pair<Boolean, List<ShareUserInfo>>> pairLiveData = new SingleLiveEvent<>();

    /**
     * Next page to request. refresh sets it to 1 and then post-increments it, so page 1 is sent
     * and page becomes 2.
     */
    public int page = 1;
    /**
     * Set while a request is in flight; FansLoadCallback clears it on any response, before the
     * result is processed.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public boolean hasMore = true;

    public LiveCacheViewModel cacheViewModel;

    public ShareFansViewModel() {
        super();

        // A Handler created with no looper argument binds to the constructing thread's looper.
        // Load results are posted there, which is why the result runnable can call setValue.
        handler = new Handler();
        users = new ArrayList<>();
        resultLiveData = new MutableLiveData<PagedList<ShareUserInfo>>();
    }

    public void loadPage(int p) {
        // compareAndSet lets only one request run at a time; a call made while one is pending
        // returns without doing anything.
        if (loading.compareAndSet(false, true)) {
            // After an empty page, hasMore is false: the flag just claimed is released and no
            // request is sent.
            if (!hasMore) {
                loading.set(false);
                return;
            }
            // The callback keeps p, so the result handler knows whether this was page one and
            // should refresh rather than append.
            final WhisperConvRequest request = new WhisperConvRequest(
                    1,
                    SessionManager.instance.getSessionId(),
                    p,
                    new FansLoadCallback(this, p));

            HttpManager.getInstance().send(request);
        }
    }

    public void refresh() {
        page = 1;//Reset

        if (null != cacheViewModel) {
            final List<WhisperConvItem> cachedList = cacheViewModel.listeners;

            //Show the cached fans until the first page is loaded.
            if (users.isEmpty() && !cachedList.isEmpty()) {
                final PagedList.Builder<ShareUserInfo> builder = new PagedList.Builder<>();
                builder.refreshing = true;
                builder.items = toShareUsers(cachedList);
                builder.loading = true;
                builder.hasMore = true;
                final PagedList<ShareUserInfo> data = new PagedList<>(builder);
                resultLiveData.setValue(data);
            }
        }

        // hasMore is not reset here, so once an empty page has been seen, only onCleared allows
        // requests again.
        loadPage(page++);
    }

    /**
     * Returns null for a null input, otherwise a new list with one ShareUserInfo per item in the
     * same order. An empty input gives an empty list.
     */
    public final List<ShareUserInfo> toShareUsers(List<WhisperConvItem> whisperConvItems) {
        List<ShareUserInfo> userInfos = null;
        if (null != whisperConvItems) {
            final int size = whisperConvItems.size();
            userInfos = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                userInfos.add(new ShareUserInfo(whisperConvItems.get(i)));
            }
        }
        return userInfos;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Removing pending runnables stops a result from an earlier request from being published
        // after the reset.
        handler.removeCallbacksAndMessages(null);

        cacheViewModel = null;
        channelCallback = null;
        shareCallback = null;
        pageSource = null;

        page = 1;
        hasMore = true;
        loading.set(false);
        users.clear();
    }
}
