/*
 * Shows a two-column grid of live items with pull-to-refresh, fed by a FeedLoader. onCreateView
 * wires the refresh layout, the recycler view and a SubSocialFragmentAdapter, and registers the
 * adapter with the loader under dataKey. loadData and refreshData post a SubSocialRefreshTask to
 * the refresh layout. requestData sends a JsonRequest whose HomeDataCallback reports to handler5,
 * which passes message 101 to onLoadResult while the activity is alive. Tapping an item opens it
 * through ChatRoomPresenter; the play action may first need confirmation in a
 * MatchWatchVideoDialog. onDestroy unregisters the adapter and clears its cached store entries.
 */
package com.lorvavan.user.social.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.social.listener.SubSocialRefreshListener;
import app.social.listener.SubSocialScrollListener;
import app.social.listener.SubSocialRefreshTask;

import app.chat.ChatRoomPresenter;
import app.chat.AppConfigStore;
import app.chat.FeedLoader;
import app.chat.HomeDataCallback;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.homepage.fra.HomeTabChildBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.user.social.adapter.SubSocialFragmentAdapter;

import app.net.request.ImprovedSwipeRefreshLayout;

import app.feed2.LiveBulletin;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.util3.SettingsKeys;

import app.util5.DensityUtil;

import app.ui7.SimpleGridSpacingDecoration;

import app.session4.SessionManager;

import api.JsonRequest;

import app.social.SocialItemListener;

public class SubSocialFragment extends HomeTabChildBaseFragment {
    /**
     * The same key is used to add and to remove the adapter as a loader listener, so registration
     * and removal stay paired.
     */
    public static final String dataKey;

    static {
        byte[] first = {};
        byte[] firstKey = {-38, 72};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);
        // Built by XOR-ing each byte with the key bytes in turn.
        byte[] data = {98, -37};
        byte[] key = {85, -22};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        dataKey = new String(data, StandardCharsets.UTF_8);
    }

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public SubSocialFragmentAdapter adapter;
    /**
     * Set in onAttach and used as the context for the layout manager, the adapter and
     * ChatRoomPresenter; it is null before attach.
     */
    public Activity hostActivity;
    /**
     * Becomes true on the first call to requestData and is never reset here.
     */
    public boolean requested = false;

    public FeedLoader dataManager = new FeedLoader();

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jf, container, false);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.clh);

            // Only the ImprovedSwipeRefreshLayout subtype gets refresh explicitly enabled; a plain
            // SwipeRefreshLayout keeps its defaults.
            if (refreshLayout instanceof ImprovedSwipeRefreshLayout) {
                ImprovedSwipeRefreshLayout refreshLayoutImpl = (ImprovedSwipeRefreshLayout) refreshLayout;
                refreshLayoutImpl.setRefreshEnable(true);
                refreshLayoutImpl.setEnabled(true);
            }
            refreshLayout.setOnRefreshListener(new SubSocialRefreshListener(this));

            recyclerView = rootView.findViewById(R.id.byb);
            // The spacing decoration uses a span of 2 to match the two-column GridLayoutManager
            // below, with a 6dp gap.
            recyclerView.addItemDecoration(new SimpleGridSpacingDecoration(2, DensityUtil.dpToPx(6.0F)));
            recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            recyclerView.setItemAnimator(null);

            adapter = new SubSocialFragmentAdapter(hostActivity);
            // The load policy and both click listeners are set before the adapter is attached, so
            // the first bound items already have them.
            adapter.loadPolicy = visibilityChecker;
            adapter.itemClickListener = itemClickListener;
            adapter.cardCallback = playClickListener;
            recyclerView.setAdapter(adapter);
            // From here the adapter receives loader updates for dataKey until onDestroy removes
            // it.
            dataManager.addListener(dataKey, adapter);
            recyclerView.addOnScrollListener(new SubSocialScrollListener(this));

        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal uses the same dataKey as the add in onCreateView.
        if (dataManager != null) {
            dataManager.removeListener(dataKey, adapter);
        }
        // Cached entries are cleared only when the state has not been saved, so a destruction that
        // keeps saved state leaves the store intact.
        if (adapter != null && !isStateSaved) {
            Objects.requireNonNull(adapter);
            AppConfigStore.CacheHolder.store.clear(SubSocialFragmentAdapter.dataKey);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void loadData() {
        // Requires onCreateView to have run, since refreshLayout must exist to post the task.
        refreshLayout.post(new SubSocialRefreshTask(this));
    }


    @Override
    public void setPageState(int state) {
        if (adapter != null) {
            adapter.currentPosition = state;
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void reportPageStats() {
    }

    @Override
    public void refreshData(boolean clearList) {
        // Skips the call while a refresh is already showing, so two refresh tasks are not queued
        // at once.
        if (recyclerView != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
            if (clearList) {
                // When the list is being cleared, it jumps back to the top first.
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.post(new SubSocialRefreshTask(SubSocialFragment.this));
        }
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return adapter;
    }

    public static void requestData(SubSocialFragment fragment) {
        // isLoading is set before the request is sent, so later calls do nothing until the flag is
        // cleared elsewhere. Without a network, nothing is sent.
        if (!fragment.isLoading && fragment.checkNetworkState()) {
            if (!fragment.isLoading) {
                //设置正在加载标记
                fragment.isLoading = true;
                FeedLoader loader = fragment.dataManager;
                Objects.requireNonNull(loader);
                JsonRequest request = new JsonRequest(new HomeDataCallback(loader, fragment.handler5, fragment.loadCallback));
                HttpManager.getInstance().send(request);
            }
        }

        // Set whether or not a request actually went out.
        if (!fragment.requested) {
            fragment.requested = true;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    public Handler handler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity has gone are dropped.
            if (!SubSocialFragment.this.isActivityAlive()) return;
            // Only message code 101 is handled; any other code is ignored.
            if (msg.what == 101) {
                onLoadResult(msg);
            }
        }
    };

    @Override
    public void onLoadResult(Message msg) {
        super.onLoadResult(msg);
    }

    @Override
    public void onMessage(Message msg) {
        // Routed to the base class's load-result handling, the same as onLoadResult.
        super.onLoadResult(msg);
    }


    public AbsRecyclerViewAdapter.BitmapLoadListener itemClickListener = new AbsRecyclerViewAdapter.BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(LiveBulletin jms, Bitmap bitmap, int position) {
            // Items that are null or have an empty title are ignored.
            if (jms == null || TextUtils.isEmpty(jms.title)) {
                return;
            }
            ChatRoomPresenter.showItem(hostActivity, jms, dataManager, bitmap, 71, -1, 100, 100, -1, null);
        }
    };

    public SocialItemListener playClickListener = new SocialItemListener() {
        @Override
        public void onItemClick(LiveBulletin jim, Bitmap bitmap, int position) {
            if (jim != null) {
                // This uses the same three-part gate as PKVideoItemClickListener: the primary
                // setting on, a non-anonymous session, and a room id present in the cache.
                if (SettingsKeys.isPrimaryEnabled() && !SessionManager.instance.getSession().isAnonymous() && AppConfigStore.CacheHolder.store.contains(jim.roomId)) {
                    MatchWatchVideoDialog.Callback2 callback2 = new MatchWatchVideoDialog.Callback2() {
                        @Override
                        public void onSuccess() {
                            ChatRoomPresenter.openItem(hostActivity, jim, dataManager, bitmap, 71, position, (byte) 103, (byte) 103);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    LMDialogFragmentProxy proxy = new MatchWatchVideoDialog(jim, callback2);
                    // The dialog tag is produced by the same repeating-key XOR loop.
                    byte[] data = {};
                    byte[] key = {85, 101};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    proxy.showDialog(getChildFragmentManager(), new String(data, StandardCharsets.UTF_8));
                } else {
                    // If the gate fails, the item opens directly with the same arguments that the
                    // dialog's success path uses.
                    ChatRoomPresenter.openItem(hostActivity, jim, dataManager, bitmap, 71, position, (byte) 103, (byte) 103);
                }
            }
        }
    };
}
