/*
 * Turns one fans page response into the paged list the fragments observe. A success is event type
 * 1 carrying a List. On success, an empty page ends paging, and page one rebuilds the shared
 * listener cache. The items are then converted, and those not already present are appended to the
 * view model's accumulated users, which are published. Any other outcome publishes the same
 * accumulated users with hasMore false, which the observers treat as a failure.
 */
package com.lorvavan.audio.share.fans;

import android.text.TextUtils;

import app.paging.PagedList;
import app.whisper.model.WhisperConvItem;

import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.presenter.cache.LiveCacheViewModel;

import java.util.List;

public class FansLoadResultRunnable implements Runnable {

    public final FansLoadCallback callback;
    public final int eventType;
    public final Object data;

    public FansLoadResultRunnable(FansLoadCallback callback, int eventType, Object data) {
        this.callback = callback;
        this.eventType = eventType;
        this.data = data;
    }

    @Override
    public void run() {
        // Only event type 1 with a List payload counts as success; everything else falls through
        // to the failure list at the end.
        if (eventType == 1) {
            if (data instanceof List) {
                final List<WhisperConvItem> items = (List<WhisperConvItem>) data;
                final int size = items.size();

                // An empty page means there are no more fans, so later loadPage calls release
                // their flag and send nothing.
                if (size == 0) {
                    callback.viewModel.hasMore = false;
                }

                final LiveCacheViewModel cache = callback.viewModel.cacheViewModel;
                // The cache is rebuilt only from page one. After this block it holds exactly that
                // page's items, so refresh can show them next time before the network answers.
                if (null != cache && callback.page == 1) {
                    cache.listeners.clear();
                    for (int i = 0; i < items.size(); i++) {
                        final WhisperConvItem item = items.get(i);
                        final List<WhisperConvItem> cachedList = cache.listeners;
                        final int cachedSize = cachedList.size();
                        boolean cached = false;
                        for (int j = 0; j < cachedSize; j++) {
                            if (TextUtils.equals(cachedList.get(j).profile.userId, item.profile.userId)) {
                                cached = true;
                                break;
                            }
                        }
                        if (cached) {
                            cache.listeners.add(item);
                        }
                    }
                    cache.listeners.addAll(items);
                }

                // Returns null only for a null list, so the merge below is skipped then, but the
                // accumulated users are still published.
                final List<ShareUserInfo> shareUsers = callback.viewModel.toShareUsers(items);
                if (null != shareUsers) {
                    final int itemSize = shareUsers.size();

                    for (int i = 0; i < itemSize; i++) {
                        ShareUserInfo u = shareUsers.get(i);
                        // The isExist check keeps duplicates out when pages overlap or a page is
                        // loaded twice. The list grows across pages until onCleared empties it.
                        if (!SimpleUserInfo.isExist(callback.viewModel.users, u)) {
                            callback.viewModel.users.add(u);
                        }
                    }
                }

                final PagedList.Builder<ShareUserInfo> builder = new PagedList.Builder<>();
                // Only page one refreshes. For example, refresh() sends page 1, so its result
                // replaces the list, while page 2 and later append.
                builder.refreshing = callback.page == 1 ? true : false;
                builder.items = callback.viewModel.users;
                // loading carries the view model's hasMore. The builder's hasMore is true here and
                // false on the failure path; the observers show the error toast when it is false.
                builder.loading = callback.viewModel.hasMore;
                builder.hasMore = true;
                final PagedList<ShareUserInfo> pagedList = new PagedList<>(builder);
                callback.viewModel.resultLiveData.setValue(pagedList);
                return;
            }
        }

        // The failure list still carries every user loaded so far, so a failed later page does not
        // blank the list. Its hasMore false makes the observers toast the error.
        final PagedList.Builder<ShareUserInfo> builder = new PagedList.Builder<>();
        builder.refreshing = callback.page == 1;
        builder.items = callback.viewModel.users;
        builder.loading = callback.viewModel.hasMore;
        builder.hasMore = false;
        final PagedList<ShareUserInfo> pagedList = new PagedList<>(builder);
        callback.viewModel.resultLiveData.setValue(pagedList);
    }
}
