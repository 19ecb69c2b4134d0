/*
 * Shows a two-column grid of video items for channel 70 inside a home tab, fed by a FeedLoader
 * that notifies the adapter under the channel's string key. onCreateView builds a new adapter and
 * loader each time and wires the refresh, touch and scroll listeners. startRefresh posts work to
 * the refresh layout that shows the spinner, calls reportPageView(true) and sets the ready flag.
 * The fragment registers itself as a timing listener under its page name in onCreate and removes
 * itself in onDestroy; reported show durations schedule delayedMarkReady so ready turns true once
 * 3000 ms of display are reached. Swipe refresh and the parent pager's paging start disabled and
 * are turned back on together by onEvent.
 */
package com.lorvavan.user.social.fragment;

import app.widget.LockableViewPager;

import app.log.FileLogger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.AppConfigStore;
import app.chat.FeedLoader;

import app.social.listener.BeamShareCallback;
import app.social.listener.BeamRefreshListener;
import app.social.listener.BeamTouchListener;
import app.social.listener.BeamScrollListener;

import app.debug.DebugLog;
import app.ui7.CachedGridSpacingDecoration;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.social.adapter.SocialBeamVideoAdapter;

import java.nio.charset.StandardCharsets;

public class MultiBeamListFra extends HomeTabBaseFragment implements HomeTabBaseFragment.TimingListener {

    /**
     * Built once in the static initializer from a byte table; it is the tag for file logging and
     * the event name in reportPageStats.
     */
    public static final String logTag;

    /**
     * Its decimal string form is the key under which the adapter is registered with the loader and
     * the channel's next type is stored.
     */
    public int channelId = 70;
    public LinearLayout pagerContainer;
    public RecyclerView recyclerView;
    public LMTextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public SocialBeamVideoAdapter adapter;
    /**
     * Shared by all instances: onCreate increments it and onDestroy decrements it, and the channel
     * data can be released only when it reaches 0.
     */
    public static int activeCount;

    public FeedLoader beamCache;
    /**
     * Only ever set to true, by markReady; nothing in this class resets it.
     */
    public volatile boolean ready;
    /**
     * Posted with a delay by onDurationReported and cancelled by onEvent or by the next duration
     * report, so this class leaves at most one of these pending.
     */
    public Runnable delayedMarkReady = new Runnable() {
        @Override
        public void run() {
            MultiBeamListFra.markReady(MultiBeamListFra.this);
        }
    };
    /**
     * Drops every message once the activity is gone; only what 101 is forwarded to onLoadResult,
     * and other codes are ignored.
     */
    public Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 101) {
                onLoadResult(msg);
            }
        }
    };

    static {
        // Each byte is XORed with the two-byte key in turn, so even positions use key[0] and odd
        // ones key[1], and the result is decoded as UTF-8.
        byte[] data = {110, 108, 79, 109, 74, 91, 70, 120, 78, 85, 74, 106, 87, 95, 81, 120};
        byte[] key = {35, 25};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            // j wraps to 0 whenever it reaches the key length, so the short key repeats over the
            // whole table.
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Used by the Runnable, startRefresh and onDurationReported; once ready is true, further calls
     * change nothing.
     */
    public static void markReady(MultiBeamListFra fra) {
        if (!fra.ready) {
            fra.ready = true;
        }
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return adapter;
    }

    @Override
    public void onEvent(int eventType) {
        // Undoes the disabling done in onCreateView and cancels any pending ready mark; eventType
        // is not examined.
        setSwipeEnabled(true);
        handler.removeCallbacks(delayedMarkReady);
    }

    @Override
    public void onDurationReported(int position, long showDuration) {
        // Becomes ready once 3 seconds have passed in total
        long gap = 3000 - showDuration;
        // Example: showDuration 1200 gives gap 1800, so the mark is posted 1800 ms out and
        // replaces any earlier pending one; showDuration 3000 or more gives gap 0 or less and
        // marks ready at once. position is not used.
        if (gap > 0) {
            handler.removeCallbacks(delayedMarkReady);
            handler.postDelayed(delayedMarkReady, gap);
        } else {
            markReady(this);
        }
    }

    @Override
    public void onLoadFinished() {
        // The empty view is visible exactly when the adapter holds no items.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadResult(Message msg) {
        super.onLoadResult(msg);
    }

    @Override
    public void onMessage(Message msg) {
        // Routed to the base class's load-result handling, the same path as onLoadResult.
        super.onLoadResult(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts this fragment in the shared timingListeners map keyed by page name; onDestroy
        // removes the same key.
        HomeTabBaseFragment.timingListeners.put(getPageName2(), this);
        activeCount++;
    }

    @Override
    public void refreshData(boolean showProgress) {
        // Does nothing before the views exist or while a refresh is already showing, so repeated
        // calls do not stack refreshes.
        if (recyclerView != null
                && refreshLayout != null
                && !refreshLayout.isRefreshing()) {
            if (showProgress) {
                // showProgress only decides whether the list jumps back to the top first.
                recyclerView.scrollToPosition(0);
            }
            startRefresh();
        }
    }

    @Override
    public void loadData() {
        startRefresh();
    }

    @Override
    public void setPageState(int statistical) {
        if (adapter != null) {
            // The value is stored unchanged in the adapter's playPosition; before the adapter
            // exists the call has no effect.
            adapter.playPosition = statistical;
        }
    }

    @Override
    public void reportPageStats() {
        DebugLog.logEvent(logTag);
    }

    /**
     * Logs the flag and the inherited isLoading state, then returns early when the network check
     * fails or a load is in flight; otherwise it claims the load and, for a refresh, resets the
     * channel's next type to 1 before reading it back.
     */
    public final void reportPageView(boolean isRefresh) {
        byte[] prefix = {-128, 60, -115, 39, -118, 61, -106, 54, -78, 38, -122, 33, -102, 115, -127, 21, -111, 60, -114, 27,
                -122, 50, -121, 115, -34, 115};
        byte[] prefixKey = {-29, 83};
        for (int i = 0, j = 0; i < prefix.length; i++, j++) {
            if (j >= prefixKey.length) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
        }
        byte[] suffix = {57, 126, 120, 60, 68, 43, 112, 44, 108, 55, 123, 57, 53, 99, 53};
        byte[] suffixKey = {21, 94};
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixKey.length) {
                j = 0;
            }
            suffix[i] ^= suffixKey[j];
        }
        // The logged message is the decoded prefix, isRefresh, the decoded suffix and isLoading
        // joined together.
        FileLogger.logTagged(logTag, new String(prefix, StandardCharsets.UTF_8) + isRefresh
                + new String(suffix, StandardCharsets.UTF_8) + isLoading);
        if (!checkNetworkState()) {
            return;
        }
        if (isLoading) {
            return;
        }
        // Set before any work so further calls return at the check above while it stays true.
        isLoading = true;

        if (isRefresh) {
            // A refresh restarts paging by storing next type 1 for this channel.
            AppConfigStore.Holder.INSTANCE.setNextType(channelId + "", 1);
        }
        AppConfigStore.Holder.INSTANCE.getNextType(channelId + "");
        System.currentTimeMillis();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreations, so the layout is inflated only once while the
        // lookups below run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ii, container, false);
        }
        pagerContainer = rootView.findViewById(R.id.bad);
        recyclerView = rootView.findViewById(R.id.bss);
        emptyView = rootView.findViewById(R.id.bsr);
        refreshLayout = rootView.findViewById(R.id.bst);

        // Detaches the old adapter from the old loader before both are replaced, so it stops
        // receiving this channel's updates.
        if (beamCache != null && adapter != null) {
            beamCache.removeListener(channelId + "", adapter);
        }
        adapter = new SocialBeamVideoAdapter(getContext());
        adapter.loadPolicy = visibilityChecker;
        adapter.itemClickListener = new BeamShareCallback(this);
        beamCache = new FeedLoader();
        beamCache.addListener(channelId + "", adapter);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(null);
        // Added only once because the RecyclerView may come from the retained rootView; adding it
        // again would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new CachedGridSpacingDecoration(2, DensityUtil.dpToPx(6)));
        }
        recyclerView.setAdapter(adapter);

        // Swipe refresh and parent paging stay off until onEvent enables them.
        setSwipeEnabled(false);
        refreshLayout.setOnRefreshListener(new BeamRefreshListener(this));
        recyclerView.setOnTouchListener(new BeamTouchListener(this));
        recyclerView.addOnScrollListener(new BeamScrollListener(this));

        return rootView;
    }

    public final void startRefresh() {
        // Decoded with the same repeating two-byte XOR as logTag and written to the file log.
        byte[] message = {-93, 57, -93, 35, -114, 54, -66, 54};
        byte[] key = {-54, 87};
        for (int i = 0, j = 0; i < message.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            message[i] ^= key[j];
        }
        FileLogger.logTagged(logTag, new String(message, StandardCharsets.UTF_8));
        // Posting runs the spinner, the page-view call and the ready mark from the refresh
        // layout's UI-thread queue rather than inside the caller.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reportPageView(true);
                markReady(MultiBeamListFra.this);
            }
        });
    }

    public final void setSwipeEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
        // Only a direct LockableViewPager parent is affected; any other parent leaves paging as it
        // is.
        if (pagerContainer.getParent() != null
                && pagerContainer.getParent() instanceof LockableViewPager) {
            // The parent pager's horizontal paging follows the same state
            ((LockableViewPager) pagerContainer.getParent()).setPagingEnabled(enabled);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Decremented first so the release check below sees only the instances still alive.
        activeCount--;
        if (beamCache != null) {
            beamCache.removeListener(channelId + "", adapter);
            // Channel data is released only when no listener remains for the channel key, this is
            // the last live instance and the state was not saved.
            if (FeedLoader.getListeners(channelId + "") == null) {
                if (adapter != null
                        && activeCount == 0
                        && !isStateSaved) {
                    AppConfigStore.Holder.INSTANCE.releaseChannel(adapter.dataKey);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (msgHandler != null) {
            // Drops pending messages so no load result reaches onLoadResult after destroy.
            msgHandler.removeCallbacksAndMessages(null);
        }
        // Removes the entry that onCreate added under the same page name.
        HomeTabBaseFragment.timingListeners.remove(getPageName2());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
