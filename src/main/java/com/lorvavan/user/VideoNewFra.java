/*
 * Home tab fragment that shows a three-column grid of video bulletins for channel 9, with
 * pull-to-refresh and paging. onCreateView builds the views once, registers the adapter with the
 * shared FeedLoader under the channel key, and attaches refresh and scroll listeners. refreshData
 * and loadData start loads. loadFirstPage resets the page counter in AppConfigStore before
 * fetchVideoList sends a ReportRequest through HttpManager. RequestCallback receives
 * messageHandler, whose what 101 messages go to onLoadResult and then the base class. isLoading
 * stops overlapping requests. For non-VIP users, tapping an item may show a watch dialog before
 * sharing. onDestroy undoes the listener, event bus and handler registrations.
 */
package com.lorvavan.user;

import app.widget.EmptyStateView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.d_2;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.ChatRoomPresenter;
import app.chat.AppConfigStore;
import app.chat.FeedLoader;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.live.activity.adapter.VideoNewAdapter;

import app.net.request.ImprovedSwipeRefreshLayout;

import app.lifecycle.ObserverRegistry;

import app.feed2.LiveBulletin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util3.SettingsKeys;

import ui.videolist.VideoNewLoadTask;
import ui.videolist.VideoNewRefreshListener;
import ui.videolist.VideoNewScrollListener;

import app.debug.ReportRequest;

import app.ui7.CachedGridSpacingDecoration;

import codec.DecoderHolder;

import app.session4.SessionManager;

import app.payment2.HomeTabCallback;

import chat.CacheEntry;
import cache.KeyCache;

import app.chat.ui2.RequestCallback;

import app.log.FileLogger;

import bus.EventBus;

import app.flags.LaunchFlags;

import app.util5.DensityUtil;

import codec.StringDecoder;

public class VideoNewFra extends HomeTabBaseFragment {

    /**
     * Assigned once in the static block below, so it is ready before any instance logs; every
     * FileLogger call here uses it.
     */
    public static final String TAG;

    static {
        // 异或解码日志标签
        byte[] tagData = {};
        byte[] tagKey = {93, -55};
        int length = tagData.length;
        int keyLength = tagKey.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the two key bytes in turn and then read as UTF-8.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            tagData[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(tagData, charset);
    }

    public RecyclerView recyclerView;
    public VideoNewAdapter adapter;
    /**
     * The same loader is used for the adapter listener, the request callback and
     * performVideoAction, so all three see one feed state.
     */
    public FeedLoader videoPresenter = new FeedLoader();
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set to 9 in onCreateView; that value keys the FeedLoader listener and the page counter in
     * AppConfigStore, and matches the literal 9 passed to shareVideo.
     */
    public int channelId;

    public EmptyStateView emptyView;
    /**
     * Messages that arrive after the activity is gone are dropped, so late network results do
     * nothing; onDestroy also clears this queue.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                // 101 is the only code handled; any other what value is ignored.
                case 101:
                    onLoadResult(msg);
                    break;
            }
        }
    };

    /**
     * Runs when an item's bitmap is ready. If SettingsKeys.isPrimaryEnabled, the session is not
     * VIP and the room has video access, it shows MatchWatchVideoDialog and shares only from its
     * onSuccess; otherwise it shares at once.
     */
    public AbsRecyclerViewAdapter.BitmapLoadListener itemClickListener = new AbsRecyclerViewAdapter.BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(final LiveBulletin bulletin, final Bitmap bitmap, final int position) {
            if (SettingsKeys.isPrimaryEnabled() && !SessionManager.instance.getSession().isVip()) {
                if (AppConfigStore.Holder.INSTANCE.hasVideoAccess(bulletin.roomId)) {
                    LMDialogFragmentProxy dialog = new MatchWatchVideoDialog(bulletin, new MatchWatchVideoDialog.Callback2() {
                        @Override
                        public void onSuccess() {
                            performVideoAction(VideoNewFra.this, bulletin, bitmap);
                        }

                        @Override
                        public void onCancel() {
                            // 无需处理
                        }
                    });
                    FragmentManager fragmentManager = getChildFragmentManager();
                    // 异或解码弹窗标签
                    byte[] dialogTag = {};
                    byte[] dialogKey = {-75, -30};
                    int length = dialogTag.length;
                    int keyLength = dialogKey.length;
                    int index = 0;
                    int keyIndex = 0;
                    // The same cycling XOR builds the tag under which the dialog is shown in the
                    // child fragment manager.
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        dialogTag[index] ^= dialogKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    dialog.showDialog(fragmentManager, new String(dialogTag, charset));
                    // Returning here keeps the direct share below from running while the dialog is
                    // open.
                    return;
                }
            }
            performVideoAction(VideoNewFra.this, bulletin, bitmap);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so inflating and wiring run only on the first call;
        // later calls return the existing tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jg, container, false);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.clh);
            // Only the ImprovedSwipeRefreshLayout subclass gets these enable calls; a plain
            // SwipeRefreshLayout keeps its defaults.
            if (refreshLayout instanceof ImprovedSwipeRefreshLayout) {
                ((ImprovedSwipeRefreshLayout) refreshLayout).setEnabled(true);
                ((ImprovedSwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            }
            refreshLayout.setOnRefreshListener(new VideoNewRefreshListener(this));
            recyclerView = (RecyclerView) rootView.findViewById(R.id.byb);
            adapter = new VideoNewAdapter(activity);
            adapter.loadPolicy = visibilityChecker;
            adapter.itemClickListener = itemClickListener;
            channelId = 9;
            // The listener key is channelId as a string, "9"; onDestroy removes it with the same
            // key, so the two must stay in step.
            videoPresenter.addListener(channelId + "", adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            // Column count 3 matches the GridLayoutManager above, and 6 dp is converted to pixels
            // for the spacing; change both together.
            RecyclerView.ItemDecoration itemDecoration = new CachedGridSpacingDecoration(3, DensityUtil.dpToPx(6.0F));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);
            // With no item animator, dataset changes redraw without animation.
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new VideoNewScrollListener(this));

            emptyView = rootView.findViewById(R.id.vz);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so LaunchFlags events reach
        // onEventMainThread only during the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void refreshData(boolean isScrollToTop) {
        // Before onCreateView there is no list, so a refresh does nothing.
        if (recyclerView == null) {
            return;
        }

        // A spinner that is already showing means a load is running, so no second one is started.
        if (refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        if (isScrollToTop) {
            recyclerView.scrollToPosition(0);
        }
        refreshLayout.setRefreshing(true);
        // The 3 is only logged by loadFirstPage; the request itself is sent with from set to 1.
        loadFirstPage(3);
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
        // An adapter holding one item or none shows the empty view; two or more hide it.
        if (adapter.getItemCount() <= 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadResult(Message msg) {
        if (msg != null && msg.obj instanceof FeedLoader.FeedResult) {
            int status = ((FeedLoader.FeedResult) msg.obj).status;
        }

        super.onLoadResult(msg);
    }

    @Override
    public void onMessage(Message msg) {
        // Routes through the same path as messageHandler's what 101.
        onLoadResult(msg);
    }

    @Override
    public void loadData() {
        // 异或解码日志内容
        byte[] logData = {};
        byte[] logKey = {58, 71};
        int index = 0;
        int keyIndex = 0;
        while (index < logData.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            logData[index] ^= logKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(TAG, new String(logData, charset));
        // View.post runs VideoNewLoadTask on the UI thread, deferred until the layout is attached
        // if needed; refreshLayout must already exist, so onCreateView has to have run.
        refreshLayout.post(new VideoNewLoadTask(this));
    }

    /**
     * 加载第一页的数据
     */
    public final void loadFirstPage(int from) {
        // 异或解码日志前缀
        byte[] fromData = {};
        byte[] fromKey = {107, -117};
        int length = fromData.length;
        int keyLength = fromKey.length;
        int index = 0;
        int keyIndex = 0;
        // The same cycling XOR over the two key bytes builds the log prefix.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            fromData[index] ^= fromKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logTagged(TAG, new String(fromData, charset) + from);
        byte[] loadingData = {};
        byte[] loadingKey = {30, 107};
        int loadingIndex = 0;
        int loadingKeyIndex = 0;
        while (loadingIndex < loadingData.length) {
            if (loadingKeyIndex >= 2) {
                loadingKeyIndex = 0;
            }
            loadingData[loadingIndex] ^= loadingKey[loadingKeyIndex];
            loadingIndex++;
            loadingKeyIndex++;
        }
        Charset loadingCharset = StandardCharsets.UTF_8;
        FileLogger.logTagged(TAG, new String(loadingData, loadingCharset) + isLoading);
        // The state is logged before this check, so skipped calls still leave a trace; while a
        // load is in flight, the call is a no-op.
        if (isLoading) {
            return;
        }
        // Resets paging: hasMore becomes true and the channel's counter becomes 1, which is read
        // back as queryId. The first page is requested with queryId 1, channelCount 30 and from 1.
        hasMore = true;
        AppConfigStore store = AppConfigStore.Holder.INSTANCE;
        store.putInt("" + channelId, 1);
        fetchVideoList(true, store.getInt("" + channelId), 30, 1);
    }

    public void fetchVideoList(final boolean isRefresh, int queryId, int channelCount, int from) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{}) + isLoading
                + decoder.decode(new byte[]{}, new byte[]{}) + isRefresh);
        if (isLoading) {
            return;
        }
        // Set before the request is built, so any call that arrives while it is in flight returns
        // at the check above, here or in loadFirstPage.
        isLoading = true;

        FeedLoader loader = videoPresenter;
        Handler handler = messageHandler;
        String decryptKey = decoder.decode(new byte[]{}, new byte[]{});
        HomeTabCallback callback = loadCallback;

        AppConfigStore store = AppConfigStore.Holder.INSTANCE;
        // keyCache is created lazily on the shared store, and the block below locks on that same
        // instance.
        if (store.keyCache == null) {
            store.keyCache = new KeyCache();
        }
        KeyCache keyCache = store.keyCache;
        // 异或解码缓存键
        byte[] cacheKeyData = {107};
        byte[] cacheKeyMask = {93, 63};
        int index = 0;
        int maskIndex = 0;
        // The data holds one byte, so the loop runs once and uses only cacheKeyMask[0].
        while (index < 1) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            cacheKeyData[index] ^= cacheKeyMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String cacheKey = new String(cacheKeyData, charset);
        synchronized (keyCache) {
            CacheEntry entry = keyCache.entries.get(cacheKey);
        }
        // The callback carries the loader, this fragment's handler, the refresh flag, from,
        // queryId and loadCallback, so the response can be routed back here.
        RequestCallback requestCallback = new RequestCallback(loader, handler, isRefresh, from, queryId, callback);
        ReportRequest request = new ReportRequest(isRefresh, queryId, channelCount, decryptKey, requestCallback);

        // fetchVideoList ends by handing the request to HttpManager; it does not process the
        // result itself.
        HttpManager.getInstance().send(request);
    }

    @Override
    public String getPageName() {
        // 异或解码页面名
        byte[] nameData = {};
        byte[] nameKey = {-123, 76};
        int length = nameData.length;
        int keyLength = nameKey.length;
        int index = 0;
        int keyIndex = 0;
        // The page name comes from the same cycling XOR and is rebuilt on every call rather than
        // cached.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            nameData[index] ^= nameKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(nameData, charset);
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
    public void setPageState(int pageState) {
        if (adapter != null) {
            // The value is stored in the adapter's position field and ignored until the adapter
            // exists.
            adapter.position = pageState;
        }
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter's channel data in cardDataManager, keyed by pageId, is released only when
        // the state was not saved.
        if (adapter != null && !isStateSaved) {
            adapter.cardDataManager.releaseChannel("" + adapter.pageId);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (videoPresenter != null) {
            // Uses the same channelId string key as addListener in onCreateView.
            videoPresenter.removeListener(channelId + "", adapter);
        }
        // Stops a spinner left running when the fragment is destroyed.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (messageHandler != null) {
            // A null token removes every pending callback and message, so no queued result reaches
            // onLoadResult after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onEventMainThread(LaunchFlags event) {
        // Each LaunchFlags event triggers a refresh scrolled to the top, unless the event is null
        // or the activity is gone.
        if (event != null && isActivityAlive()) {
            refreshData(true);
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    public static void performVideoAction(VideoNewFra fragment, LiveBulletin bulletin, Bitmap bitmap) {
        // Shares only when the bulletin has a title. The fragment is first registered with
        // ObserverRegistry, and the returned id goes to shareVideo along with the literal 9, which
        // matches channelId.
        if (!TextUtils.isEmpty(bulletin.title)) {
            int observerId = ObserverRegistry.SingletonHolder.INSTANCE.register(fragment, d_2.t);
            ChatRoomPresenter.shareVideo(fragment.activity, bulletin, fragment.videoPresenter, bitmap, 9,
                    -1, "", 2, 2, -1, observerId);
        }
    }

    @Override
    public void onCacheHit() {
    }
}
