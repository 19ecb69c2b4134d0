/*
 * Shows a single-column list of video items for channel 69 inside a home tab, fed by a FeedLoader
 * that notifies the adapter under the channel's string key. Loading starts from loadData or
 * refreshData, which post a PKVideoRefreshTask to the refresh layout. reportPageView sends a
 * SocialVideoRequest through HttpManager with a DataCallbackDispatcher holding the loader,
 * messageHandler and the code 101 that messageHandler routes to onLoadResult. onCreateView
 * rebuilds the adapter and loader and attaches the refresh and scroll listeners, and onDestroy
 * detaches the adapter and, for the last live instance, releases the channel data. shareBeam opens
 * the chat room screen for an item with this fragment's loader and channel.
 */
package com.lorvavan.user.social.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.social.listener.PKVideoRefreshTask;
import app.social.listener.PKVideoRefreshListener;
import app.social.listener.PKVideoScrollListener;

import app.chat.ChatRoomPresenter;
import app.chat.AppConfigStore;
import app.chat.FeedLoader;
import app.chat.DataCallbackDispatcher;

import app.feed2.LiveBulletin;

import api.SocialVideoRequest;
import config.Config;

import app.debug.DebugLog;
import app.ui7.CachedGridSpacingDecoration;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.social.adapter.SocialPKVideoAdapter;

import java.nio.charset.StandardCharsets;

public class PKVideoListFra extends HomeTabBaseFragment {

    /**
     * Built once in the static initializer from a byte table; used as the event name in
     * reportPageStats.
     */
    public static final String logTag;

    /**
     * Its decimal string is the loader listener key, the next-type key and the channel key handed
     * to the request dispatcher; shareBeam passes the int itself.
     */
    public int channelId = 69;
    public RecyclerView recyclerView;
    public LMTextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public SocialPKVideoAdapter adapter;
    /**
     * A counter separate from MultiBeamListFra's; onCreate increments it, onDestroy decrements it,
     * and releasing channel data needs it at 0.
     */
    public static int activeCount;

    /**
     * Replaced on every onCreateView; requests and shareBeam use whichever loader is current.
     */
    public FeedLoader beamCache;

    static {
        byte[] data = {-59, 101, -61, 71, -15, 75, -6, 98, -4, 93, -31, 104, -25, 79};
        byte[] key = {-107, 46};
        // Even positions are XORed with key[0] and odd ones with key[1], and the bytes are then
        // decoded as UTF-8.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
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
        super.onLoadResult(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
    }

    @Override
    public void refreshData(boolean showProgress) {
        // Does nothing before the views exist or while a refresh is already showing.
        if (recyclerView != null
                && refreshLayout != null
                && !refreshLayout.isRefreshing()) {
            if (showProgress) {
                recyclerView.scrollToPosition(0);
            }
            // The task is posted rather than run, so the refresh starts from the layout's
            // UI-thread queue.
            refreshLayout.post(new PKVideoRefreshTask(this));
        }
    }

    @Override
    public void loadData() {
        // Unlike refreshData there is no check here, so refreshLayout must already exist from
        // onCreateView.
        refreshLayout.post(new PKVideoRefreshTask(this));
    }

    @Override
    public void setPageState(int statistical) {
        if (adapter != null) {
            // Stored unchanged in the adapter's playPosition; ignored before the adapter exists.
            adapter.playPosition = statistical;
        }
    }

    @Override
    public void reportPageStats() {
        DebugLog.logEvent(logTag);
    }

    /**
     * Returns when the network check fails or a load is in flight; otherwise it claims the load,
     * resets the channel's next type to 1 on refresh and requests 30 items, passing the leading 2
     * as it stands.
     */
    public final void reportPageView(boolean isRefresh) {
        if (!checkNetworkState()) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;

        if (isRefresh) {
            AppConfigStore.Holder.INSTANCE.setNextType(channelId + "", 1);
        }
        // Read after the possible reset, so the request carries the value just stored for this
        // channel.
        int nextType = AppConfigStore.Holder.INSTANCE.getNextType(channelId + "");
        // The dispatcher gets the loader, messageHandler, the refresh flag, the inherited
        // loadCallback, the channel key and 101, the code messageHandler handles.
        SocialVideoRequest request = new SocialVideoRequest(2, nextType, 30,
                new DataCallbackDispatcher(beamCache, messageHandler, isRefresh, loadCallback, channelId + "", 101));
        HttpManager.getInstance().send(request);
        System.currentTimeMillis();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and reused while rootView is retained.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.it, container, false);
        }
        recyclerView = rootView.findViewById(R.id.bss);
        emptyView = rootView.findViewById(R.id.bsr);
        refreshLayout = rootView.findViewById(R.id.bst);

        // Detaches the old adapter before a new adapter and loader replace it, so it stops getting
        // channel updates.
        if (beamCache != null) {
            beamCache.removeListener(channelId + "", adapter);
        }
        adapter = new SocialPKVideoAdapter(getActivity());
        adapter.loadPolicy = visibilityChecker;
        adapter.itemClickListener = new PKVideoItemClickListener(this);
        beamCache = new FeedLoader();
        beamCache.addListener(channelId + "", adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Added only once because the retained RecyclerView may already carry it; another would
        // double the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new CachedGridSpacingDecoration(1, DensityUtil.dpToPx(6)));
        }
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new PKVideoRefreshListener(this));
        recyclerView.addOnScrollListener(new PKVideoScrollListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
        if (beamCache != null) {
            beamCache.removeListener(channelId + "", adapter);
            // Release happens only when no listener is left for the channel key, this is the last
            // live instance and the state was not saved.
            if (FeedLoader.getListeners(channelId + "") == null) {
                if (adapter != null
                        && activeCount == 0
                        && !isStateSaved) {
                    AppConfigStore.Holder.INSTANCE.releaseChannel(adapter.dataKey);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (messageHandler != null) {
            // Clears pending messages so no load result is delivered after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops every message once the activity is gone; only what 101 reaches onLoadResult.
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    onLoadResult(msg);
                    break;
            }
        }
    };

    /**
     * Opens the chat room for the item with the fragment's activity, loader and channel; the
     * callback given to registerDialog is empty, so nothing runs here when it is invoked.
     */
    public static void shareBeam(PKVideoListFra fra, LiveBulletin beam, Bitmap avatarBitmap, int likeStatus) {
        ChatRoomPresenter.launch(fra.getActivity(), beam, fra.beamCache, avatarBitmap,
                fra.channelId, -1, "", 0, likeStatus, "",
                105, 105, 0, null, Config.Holder.INSTANCE.registerDialog(fra,
                        () -> {
                        }));

    }

}
