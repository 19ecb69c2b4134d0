/*
 * Shows a two-column grid of live video entries with pull-to-refresh, fetching pages through a
 * FeedLoader and handling results on one static main-thread handler. A refresh runs
 * showRefreshing, then requestRefresh, then requestVideos, and the inherited isLoading flag lets
 * only one request start at a time. The handler holds the fragment weakly: onCreate binds it and
 * onDestroy clears it. The handler passes message 101 to onLoadResult only while a fragment is
 * bound and its activity is alive. Event-bus callbacks either force a refresh or redraw the
 * adapter, and a tapped item may show a confirmation dialog before openVideo runs.
 */
package com.lorvavan.user;

import app.widget.EmptyStateView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analysis.AnalysisFeedback;
import bus.EventDispatcher;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.ui7.CachedGridSpacingDecoration;
import app.chat.AppConfigStore;
import app.chat.ChatRoomPresenter;
import app.chat.FeedLoader;
import app.log.FileLogger;
import app.text.UiHelper;
import app.bridge.ChatUtils;
import app.feed2.LiveBulletin;
import model.LiveListChangedEvent;
import model.LiveStatusEvent;
import app.net.request.ImprovedSwipeRefreshLayout;
import reload.ReloadEvent;
import app.exposure.EventReporter;
import app.session4.SessionManager;
import app.util3.SettingsKeys;
import app.chat.ui2.StorageManager;
import update.DataUpdateEvent;
import app.util5.DensityUtil;
import ui.videolist.VideoListLoadTask;
import ui.videolist.VideoListRefreshListener;
import ui.videolist.VideoListScrollListener;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;
import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.live.activity.adapter.MainVideoListAdapter;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends HomeTabBaseFragment {

    /**
     * Assigned once in the static initializer and used as the tag for every log line, including
     * lines written by the static handler.
     */
    public static String logTag;
    /**
     * One handler serves all instances of the class, and bindFragment replaces its target, so
     * results go to whichever instance bound it last.
     */
    public static FragmentHandler handler;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EmptyStateView emptyView;

    public MainVideoListAdapter adapter;
    public Activity hostActivity;

    /**
     * Each fragment owns one loader. The adapter is registered on it in onCreateView and removed
     * in onDestroy, and openVideo also passes it to ChatRoomPresenter.openRoom.
     */
    public FeedLoader loader = new FeedLoader();

    /**
     * Sent with every requestLive call. requestRefresh resets it to 1 unless showRefreshing set
     * pendingRefresh just before.
     */
    public int page = 0;

    /**
     * Passed unchanged to every requestLive call, and this class never reassigns it.
     */
    public String filterKey = "";

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        logTag = decoder.decode(new byte[]{}, new byte[]{});
        // The handler is built on the main looper, so handleMessage runs on the UI thread whatever
        // thread posts the message.
        handler = new FragmentHandler(Looper.getMainLooper());
    }

    /**
     * Picks how a selected bulletin opens. The dialog appears only when the primary setting is on,
     * the session is not a guest and the room id is cached. In that case the video opens only from
     * onSuccess, and onCancel leaves everything unchanged; every other combination calls openVideo
     * directly.
     */
    public AbsRecyclerViewAdapter.BitmapLoadListener itemClickListener = new AbsRecyclerViewAdapter.BitmapLoadListener() {
        @Override
        public void onBitmapLoaded(LiveBulletin bulletin, Bitmap coverBitmap, int type) {
            if (SettingsKeys.isPrimaryEnabled()){
                if (!SessionManager.instance.getSession().isGuest()) {
                    if (AppConfigStore.Holder.INSTANCE.isCached(bulletin.roomId)){
                        LMDialogFragmentProxy dialog = new MatchWatchVideoDialog(bulletin, new MatchWatchVideoDialog.Callback2() {
                            @Override
                            public void onSuccess() {
                                openVideo(bulletin, coverBitmap);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        // Shown through the child fragment manager, which ties the dialog to this
                        // fragment's lifecycle rather than the activity's.
                        dialog.showDialog(getChildFragmentManager(), decryptString(new byte[]{}, new byte[]{100, 101}));
                    } else {
                        openVideo(bulletin, coverBitmap);
                    }
                }else {
                    openVideo(bulletin, coverBitmap);
                }
            }else {
                openVideo(bulletin, coverBitmap);
            }
        }
    };

    /**
     * Set by showRefreshing just before it calls requestRefresh, which reads the flag and clears
     * it at once; while true, page is left as it is.
     */
    public Boolean pendingRefresh = false;

    /**
     * Logs construction together with the current thread tag.
     */
    public VideoListFragment() {
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{4, -40}, 19) + getThreadTag());
    }

    // XOR-decodes the first length bytes of data in place with a repeating key.
    private static String decryptString(byte[] data, byte[] key, int length) {
        // Walks data and key together, restarting the key index when it runs out. For example,
        // data {0x10,0x20,0x30} with key {0x01,0x02} and length 3 becomes {0x11,0x22,0x31}. The
        // caller's array is changed in place, which is why each call site passes a fresh literal.
        int k = 0;
        for (int i = 0; i < length && i < data.length; i++, k++) {
            // An empty key sends k back to 0 and then reads key[0], so the key must be non-empty
            // whenever at least one byte is processed.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Bytes at or past length stay unchanged but are still part of the UTF-8 string that is
        // returned.
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String decryptString(byte[] data, byte[] key) {
        // Processes the whole array.
        return decryptString(data, key, data.length);
    }

    public void requestVideos(boolean isClear, int startOffset, int limit, int direction, boolean override) {
        // A call made while a request is in flight is dropped, not queued.
        if (isLoading) {
            return;
        }

        // The flag is set before the loader call, so a second call made before the result arrives
        // returns early. The shared handler, the current page, filterKey and loadCallback all go
        // to the loader.
        isLoading = true;
        loader.requestLive(handler, isClear, startOffset, limit, direction, page, 0, filterKey, loadCallback);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadFinished() {
        // One item or fewer counts as empty: a count of 1 shows the empty view and a count of 2
        // hides it.
        if (adapter.getItemCount() <= 1) {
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
        // Sends general messages through the base class's load-result handling, the same path as
        // onLoadResult.
        super.onLoadResult(msg);
    }

    @Override
    public void refreshData(boolean force) {
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{115, -106}) + force
                + decryptString(new byte[]{}, new byte[]{45, 85}) + isLoading);

        // Does nothing until onCreateView has built the list, or while a refresh is already
        // showing. A forced refresh scrolls back to the top before the spinner starts.
        if (recyclerView != null) {
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                if (force) {
                    recyclerView.scrollToPosition(0);
                }
                showRefreshing(3);
            }
        }
    }


    @Override
    public void loadData() {
        // While the shared store reports isLoad, no refresh starts here. FragmentHandler clears
        // that flag when a result arrives with no fragment bound.
        if(AppConfigStore.Holder.INSTANCE.isLoad){
            return;
        }
        refreshData(true);
    }



    @Override
    public void setPageState(int state) {
        //设置Adapter状态。
        if (adapter != null) {
            // Ignored until onCreateView has created the adapter.
            adapter.pageType = state;
        }
    }


    public final void requestRefresh(boolean b) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}) + getThreadTag());
        // The flag is read and cleared in one step, so it affects a single refresh only. A direct
        // call with the flag false resets page to 1.
        boolean should = pendingRefresh;
        pendingRefresh = false;
        if (!should) {
            page = 1;
        }

        StringBuilder builder = new StringBuilder();
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, builder, 1);
        FileLogger.logTagged(logTag, builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(isLoading)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(getThreadTag()).toString());
        // hasMore is reset and the store state recorded only when no load is running. The request
        // then clears the list and asks for 20 items from the start offset the store keeps, in
        // direction 1.
        if (!isLoading) {
            hasMore = true;
            AppConfigStore store = AppConfigStore.Holder.INSTANCE;
            store.setState(decoder.decode(new byte[]{}, new byte[]{}), 1);

            requestVideos(true,
                    store.getPage(decoder.decode(new byte[]{}, new byte[]{})),
                    20, 1, b);
        }
    }

    /**
     * Opens the room for a bulletin. A null or empty title returns early, before any counting or
     * analysis starts.
     */
    public void openVideo( LiveBulletin bulletin, Bitmap coverBitmap) {
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{13, 88}) + getThreadTag());

        if (TextUtils.isEmpty(bulletin.title)){
            return;
        }

        EventReporter.saveCounts(1, 429);

        // The observation id from AnalysisFeedback is passed to openRoom, which ties the room
        // opening to this fragment.
        int analysisObserveId = AnalysisFeedback.Holder.INSTANCE.start(this, androidx.constraintlayout.core.state.c_2.u);
        ChatRoomPresenter.openRoom( hostActivity,  bulletin, loader, coverBitmap, 1, -1, "", 1, 1, -1, analysisObserveId);
    }


    /**
     * Starts only when the spinner is off and nothing is loading. pendingRefresh is set before
     * requestRefresh runs so that this refresh keeps the current page. forceLevel is only written
     * to the log.
     */
    public void showRefreshing(int forceLevel) {
        if (!refreshLayout.isRefreshing() && !isLoading) {
            pendingRefresh = true;
            refreshLayout.setRefreshing(true);
            this.requestRefresh(false);

            StringBuilder builder = new StringBuilder()
                    .append(decryptString(new byte[]{}, new byte[]{-29, -120})).append(forceLevel);
            UiHelper.logToFile(builder, decryptString(new byte[]{-14}, new byte[]{-81, 111}), logTag);
        }
    }

    @Override
    public String getPageName() {
        // Returns a fixed page name.
        return decryptString(new byte[]{}, new byte[]{-104, -4});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{125, -114}) + getThreadTag());
        // Registering lets the onEventMainThread methods below receive events. This registration
        // and the handler binding are both undone in onDestroy.
        EventDispatcher.getDefault().register(this);
        handler.bindFragment(this);

        System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{-34, 59}) + getThreadTag());

        // The view tree is built only while rootView is null, so a later onCreateView call reuses
        // the existing views, adapter and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ke, container, false);

            FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{-25, -37}, 8) + getThreadTag());
            hostActivity = getActivity();

            refreshLayout = rootView.findViewById(R.id.clh);

            emptyView = rootView.findViewById(R.id.vz);
            // This refresh layout subclass needs its own refresh flag turned on as well as
            // setEnabled.
            if(refreshLayout instanceof ImprovedSwipeRefreshLayout){
                ((ImprovedSwipeRefreshLayout)refreshLayout).setEnabled(true);
                ((ImprovedSwipeRefreshLayout)refreshLayout).setRefreshEnable(true);
            }
            refreshLayout.setOnRefreshListener(new VideoListRefreshListener(this));
            recyclerView = rootView.findViewById(R.id.yq);
            adapter = new MainVideoListAdapter(hostActivity);
            adapter.itemClickListener = itemClickListener;
            adapter.loadPolicy= visibilityChecker;
            // Registered under its own key, and onDestroy removes the adapter under a key of its
            // own.
            loader.addListener(decryptString(new byte[]{42}, new byte[]{27, -127}), adapter);
            // The spacing decoration uses 2 columns, the same span count as the GridLayoutManager
            // below.
            recyclerView.addItemDecoration(new CachedGridSpacingDecoration(2, DensityUtil.dpToPx(6.0F)));
            recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            recyclerView.setAdapter(adapter);
            // With no item animator, notifyDataSetChanged redraws items without animating them.
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new VideoListScrollListener(this));
        }

        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}) + savedInstanceState
                + decoder.decode(new byte[]{}, new byte[]{}) + getThreadTag());

        // When state was restored and the adapter already holds items, the list is only redrawn.
        // Otherwise a load task is posted and the store is seeded from stored data.
        if (savedInstanceState != null && adapter != null && adapter.getLiveItems() != null && adapter.getLiveItems().size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Posting to the view defers the load task to the UI thread until the view is
            // attached.
            refreshLayout.post(new VideoListLoadTask(this));
            AppConfigStore store = AppConfigStore.Holder.INSTANCE;
            String tag = decoder.decode(new byte[]{}, new byte[]{});
            StorageManager storage = StorageManager.getInstance();
            ArrayList<LiveBulletin> back;
            // Only reading the list reference takes the storage lock, and the list is then
            // iterated outside it.
            synchronized (storage) {
                back = storage.callbacks;
            }
            // Seed the home page data from the stored list when nothing is cached yet.
            if (back != null && !back.isEmpty()) {
                // Seeds the store only when it has no entries for the tag, so repeated view
                // creation does not add duplicates; clearData first removes whatever partial state
                // exists.
                if (store.getTotalCount(tag) <= 0) {
                    store.clearData(tag);
                    int size = back.size();
                    for (int i = 0; i < size; i++) {
                        store.addBulletin(AppConfigStore.DataType.HOME_PAGE, tag, back.get(i));
                    }
                }
            }
            if (adapter!=null)
            adapter.notifyDataSetChanged();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{-125, -33}) + getThreadTag());
        EventDispatcher.getDefault().unregister(this);
        if (handler != null) {
            handler.bindFragment(null);
            // Clearing the binding and every pending message stops late results from reaching this
            // instance. Because the handler is static, messages queued for any other instance are
            // removed too.
            handler.removeCallbacksAndMessages(null);
        }
        // The cached data for the key is dropped only when state was not saved, so a destroy that
        // saved state keeps the items that the restore path in onCreateView redraws.
        if (adapter != null && !isStateSaved) {
            AppConfigStore dataManager = adapter.dataManager;
            String key = decryptString(new byte[]{46}, new byte[]{31, 15});
            dataManager.primaryCache.remove(key);
            dataManager.secondaryCache.remove(key);
            dataManager.resetKey(key);
            adapter.notifyDataSetChanged();

            adapter.notifyDataSetChanged();
        }
        if (loader != null) {
            loader.removeListener(decryptString(new byte[]{45}, new byte[]{28, 113}),adapter);
        }

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only redraws the list and does not fetch anything.
     */
    public void onEventMainThread(DataUpdateEvent data) {
        if (data == null) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ReloadEvent reloadEvent) {
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{-105, -113}) + reloadEvent);

        // A forced refresh runs only while the host activity is alive.
        if (reloadEvent != null
                && isActivityAlive()) {
            refreshData(true);
        }
    }

    /**
     * Received but ignored.
     */
    public void onEventMainThread(LiveStatusEvent statusEvent) {
    }

    public void onEventMainThread(LiveListChangedEvent changedEvent) {
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{103, 53}) + changedEvent);


        // Handled the same way as ReloadEvent: a forced refresh only while the activity is alive.
        if (changedEvent != null
                && isActivityAlive()) {
            refreshData(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{-104, -10})+ getThreadTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{98, 70})+ getThreadTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{42, -128})+ getThreadTag());
    }

    @Override
    public void onStop() {
        super.onStop();
        FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{34, -10})+ getThreadTag());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter!= null && adapter.getItemCount() > 0) {
            recyclerView.findViewHolderForAdapterPosition(0);
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // Always true.
        return true;
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        // The base class reaches the list adapter through this method.
        return adapter;
    }


    public static class FragmentHandler extends Handler {

        /**
         * A weak reference keeps the static handler from holding a destroyed fragment in memory.
         */
        public WeakReference<VideoListFragment> fragmentRef;

        public FragmentHandler(Looper looper) {
            super(looper);
        }

        public void bindFragment(VideoListFragment fragment) {
            FileLogger.logTagged(logTag, decryptString(new byte[]{}, new byte[]{100, 127}));
            // bindFragment(null) still creates a reference, but get() then returns null, so the
            // handler takes the no-fragment path.
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringDecoder decoder = DecoderHolder.decoder;
            StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(msg == null ? (Object) decoder.decode(new byte[]{}, new byte[]{})
                    : (Object) Integer.valueOf(msg.what));
            ChatUtils.logDecoded(decoder, new byte[]{97}, new byte[]{}, builder, logTag);

            // A null message is logged and then ignored.
            if (msg == null) {
                return;
            }

            // With no fragment bound, only message 101 is handled. A status-1 result clears
            // store.isLoad when the live-room list is empty, and any other status clears it
            // outright. Either way loadData can refresh again later.
            if (fragmentRef == null || fragmentRef.get() == null) {
                FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}));
                if (msg.what == 101) {
                    if (msg.obj instanceof FeedLoader.FeedResult && ((FeedLoader.FeedResult) msg.obj).status == 1) {
                        AppConfigStore store = AppConfigStore.Holder.INSTANCE;
                        List<LiveBulletin> bulletins = store.getBulletinsIgnoreCurrentPage(AppConfigStore.DataType.LIVE_ROOM, decoder.decode(new byte[]{}, new byte[]{}));
                        if ((bulletins == null || bulletins.isEmpty())
                                && store.isLoad) {
                            store.isLoad = false;
                        }
                    } else {
                        StringBuilder statusBuilder = new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(((FeedLoader.FeedResult) msg.obj).status);
                        ChatUtils.logDecoded(decoder, new byte[]{66}, new byte[]{}, statusBuilder, logTag);
                        AppConfigStore store = AppConfigStore.Holder.INSTANCE;
                        if (store.isLoad) {
                            store.isLoad = false;
                        }
                    }
                }
                return;
            }

            VideoListFragment fragment = fragmentRef.get();
            // A fragment that is still bound after its activity has gone gets no messages.
            if (!fragment.isActivityAlive()) {
                FileLogger.logTagged(logTag, decoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Only message 101 reaches the fragment, and other codes are dropped after logging.
            if (msg.what == 101) {
                fragment.onLoadResult(msg);

            }
        }
    }
}
