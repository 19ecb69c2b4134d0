/*
 * Drives refresh and timing for home-page tabs. Visibility changes and view-state restoration call
 * refreshIfStale, which calls loadData when the page's last-active stamp is at least 60 seconds
 * old or its adapter is empty, and otherwise only redraws. Results come back through loadCallback
 * or onLoadResult, which stop the swipe spinner, set the adapter's page type and then call
 * onLoadFinished. Static maps keyed by the simple class name hold last-active times and
 * TimingListeners, so all instances of one subclass share entries. Pause, resume, hide, show and
 * refresh edges are reported to that listener as durations or events.
 */
package com.lorvavan.homepage.fra;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.payment2.HomeTabCallback;
import app.card.action.VisibilityCheck;
import codec.DecoderHolder;
import app.debug.DebugLog;
import app.util3.CallbackRegistry;
import app.chat.FeedLoader;
import app.log.FileLogger;
import app.session4.SessionManager;
import app.bridge.ChatUtils;
import app.bridge.ViewUtils;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.user.lable.LabelMainFragment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public abstract class HomeTabBaseFragment extends BaseFra implements CallbackRegistry.Callback2 {
    public static final String TAG = xorDecode(new byte[]{}, new byte[]{9, 12});

    static {
        xorDecode(new byte[]{}, new byte[]{4, -77});
    }

    /**
     * Written when a tab is hidden or a load completes. A missing key reads as 0 in
     * getLastActiveTime, so a page never seen before counts as stale.
     */
    public static HashMap<String, Long> lastActiveTimes = new HashMap<>();
    /**
     * Static, so every tab shares one refresh start stamp; onRefreshStateChanged(true) sets it,
     * and the end of any refresh measures from it.
     */
    public static long lastRefreshTime = 0;
    /**
     * When no listener is registered under this page's name, the report methods do nothing beyond
     * their checks.
     */
    public static HashMap<String, TimingListener> timingListeners = new HashMap<>();
    /**
     * Set in onCreate; setUserVisibleHint ignores visibility changes until then.
     */
    public boolean isCreated = false;
    public boolean isUserVisible = false;
    public boolean isRequesting = false;
    public boolean isLoading = false;
    public boolean hasMore = true;
    /**
     * Delegates to isReady, so a subclass override of isReady changes this check too.
     */
    public VisibilityCheck visibilityChecker = new VisibilityCheck() {
        @Override
        public boolean isVisibleToUser() {
            return isReady();
        }
    };
    public int pageIndex;
    /**
     * Set in onPause; onResume reports the time since then only while wasPaused is true and then
     * clears it, so a first resume reports nothing.
     */
    public long pausedTime;
    public boolean wasPaused;
    /**
     * True after onSaveInstanceState, cleared again by onStart, or by onDestroy when the activity
     * is null, finishing or destroyed.
     */
    public boolean isStateSaved;
    public HomeTabCallback loadCallback = new HomeTabCallback() {
        @Override
        public void onResult(Object result) {
            if (!isActivityAlive()) {
                return;
            }
            onMessage((Message) result);
        }

        @Override
        public void onComplete() {
            if (!isActivityAlive()) {
                return;
            }
            SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Stamping completion restarts the 60 second window that refreshIfStale checks.
            lastActiveTimes.put(getPageName2(), System.currentTimeMillis());
        }
    };


    public void onMessage(Message msg) {

    }

    public void onCacheHit() {

    }

    /**
     * The simple class name is the key for both static maps.
     */
    public final String getPageName2() {
        return "" + getClass().getSimpleName();
    }

    public static interface TimingListener {
        void onDurationReported(int type, long duration);

        void onEvent(int type);
    }

    abstract public void refreshData(boolean isDispatchRequest);

    /**
     * 加载状态变更回调
     */
    public void onLoadResult(Message msg) {
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + getPageName2() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + msg + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hashCode());
        startPageTiming();

        isLoading = false;
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Page type 1 is set before the result is examined; the failure branch below switches it
        // to 2.
        RecyclerView.Adapter adapter = getRecyclerAdapter();
        if (adapter instanceof AbsRecyclerViewAdapter) {
            ((AbsRecyclerViewAdapter) adapter).setPageType(1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A null or non-feed message stops here without onLoadFinished, after the spinner stop and
        // redraw above.
        if (msg == null || !(msg.obj instanceof FeedLoader.FeedResult)) {
            return;
        }
        FeedLoader.FeedResult feed = (FeedLoader.FeedResult) msg.obj;
        // Status 5 also returns before onLoadFinished.
        if (feed.status == 5) {
            return;
        }
        // Status 1 takes hasMore from feed.updated and calls onCacheHit for cached data. Any other
        // status sets page type 2, redraws again and reports page stats.
        if (feed.status == 1) {
            hasMore = feed.updated;
            if (feed.cached) {
                onCacheHit();
            }
        } else {
            if (adapter instanceof AbsRecyclerViewAdapter) {
                ((AbsRecyclerViewAdapter) adapter).setPageType(2);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            reportPageStats();
        }

        onLoadFinished();

    }

    public abstract void loadData();

    public abstract void setPageState(int state);

    public abstract RecyclerView.Adapter getRecyclerAdapter();

    public PagerAdapter getPagerAdapter() {
        return null;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    public abstract void onLoadFinished();

    /**
     * Example: last active 90000 ms ago means loadData whatever the adapter holds. At 30000 ms ago
     * with 12 items on a non-label tab it sets page state 1 and redraws. At 30000 ms with 0 items
     * or a null adapter it calls loadData. Label fragments check the pager adapter count instead.
     */
    public void refreshIfStale() {
        RecyclerView.Adapter recyclerView = getRecyclerAdapter();
        PagerAdapter pagerView = getPagerAdapter();
        long timeDiff = System.currentTimeMillis() - getLastActiveTime();
        boolean overThreshold = timeDiff >= 60 * 1000;
        StringBuilder sb;
        FileLogger.logTagged(TAG, (sb = new StringBuilder()).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(getPageName2()).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(isLabelFragment()).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(overThreshold).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(recyclerView == null ? DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) : recyclerView.getItemCount()).append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(pagerView == null ? DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) : pagerView.getCount()).toString());
        if (overThreshold) {
            loadData();
        } else if (!isLabelFragment()) {
            if (recyclerView != null && recyclerView.getItemCount() > 0) {
                setPageState(1);
                recyclerView.notifyDataSetChanged();
            } else {
                loadData();
            }
        } else {
            if (pagerView != null && pagerView.getCount() > 0) {
                pagerView.notifyDataSetChanged();
            } else {
                loadData();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getRecyclerAdapter() != null) {
            getRecyclerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + getPageName2() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + savedInstanceState + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the activity survives, isStateSaved keeps its value; it is cleared only when the
        // activity is null, finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            isStateSaved = false;
        }
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + getPageName2() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isStateSaved + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hashCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        pausedTime = System.currentTimeMillis();
        // Pairs with reportVisibleDuration(3) in onResume, which measures from pausedTime.
        reportLifecycleEvent(3);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            reportVisibleDuration(3);
            wasPaused = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        boolean isReady = isReady();
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + getPageName2() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + savedInstanceState + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isReady + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hashCode() + getThreadTag());
        // Refreshes on restore only when isReady allows it.
        if (isReady) {
            refreshIfStale();
        }
    }

    public boolean isLabelFragment() {
        return this instanceof LabelMainFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + getPageName2() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isVisibleToUser + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isCreated + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + hashCode() + getThreadTag());
        // Stored before the isCreated check, so isReady in subclasses sees the hint even before
        // creation.
        isUserVisible = isVisibleToUser;
        if (!isCreated) {
            return;
        }
        // Showing refreshes and reports the time since the last hide (type 1). Hiding stamps the
        // last-active time that type 1 and the staleness check both measure from, then sends event
        // 1.
        if (isVisibleToUser) {
            refreshIfStale();
            reportVisibleDuration(1);
        } else {
            lastActiveTimes.put(getPageName2(), System.currentTimeMillis());
            reportLifecycleEvent(1);
        }
    }

    /**
     * Always true here; HomeTabChildBaseFragment narrows it.
     */
    public boolean isReady() {
        return true;
    }

    public long getLastActiveTime() {
        Long lastActiveTime = lastActiveTimes.get(getPageName2());
        return lastActiveTime == null ? 0 : lastActiveTime;
    }

    /**
     * 上报页面时长：1 自上次离开起，2 自上次刷新起，3 自上次暂停起
     */
    public void reportVisibleDuration(int type) {
        if (!isActivityAlive()) {
            return;
        }
        if (!isReady()) {
            return;
        }
        TimingListener timingListener = timingListeners.get(getPageName2());
        long duration = 0;
        // Example for type 3: pausedTime 10000 and now 25000 give 15000. Any other type reports 0.
        switch (type) {
            case 1:
                duration = System.currentTimeMillis() - getLastActiveTime();
                break;
            case 3:
                duration = System.currentTimeMillis() - pausedTime;
                break;
            case 2:
                duration = System.currentTimeMillis() - lastRefreshTime;
                break;
        }
        // The duration is computed even without a listener, but only sent and logged when one
        // exists.
        if (timingListener != null) {
            timingListener.onDurationReported(type, duration);
            StringBuilder sb = new StringBuilder();
            sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            sb.append(getPageName2());
            ChatUtils.appendDecodedValue(DecoderHolder.decoder, new byte[]{}, new byte[]{}, sb, type);
            ChatUtils.logDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, sb.append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})).append(duration), TAG);
        }
    }


    /**
     * Unlike reportVisibleDuration, this skips the isReady check, so events are sent while the tab
     * is not ready.
     */
    public void reportLifecycleEvent(int event) {
        if (!isActivityAlive()) {
            return;
        }
        TimingListener timingListener = timingListeners.get(getPageName2());
        if (timingListener != null) {
            timingListener.onEvent(event);
            ViewUtils.logBuilt(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{71, 6})).append(getPageName2()), xorDecode(new byte[]{}, new byte[]{-18, -25}), event, TAG);
        }
    }

    @Override
    public int onEvent(int type, Object target, Object value) {
        return 0;
    }

    /**
     * Returns SessionManager's isCustomized flag. When it is false it also stops the swipe
     * spinner, so a pull-to-refresh gesture does not keep spinning.
     */
    public boolean checkNetworkState() {
        boolean isCustomized = SessionManager.instance.isCustomized();
        FileLogger.logTagged(TAG, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + getPageName2() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + isCustomized + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + SessionManager.instance.isValid());
        if (!isCustomized) {
            SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        return isCustomized;
    }

    /**
     * True marks a refresh start: it stamps lastRefreshTime and sends event 2. False marks the
     * end: it calls refreshData(false) once 60 seconds have passed, then reports the type 2
     * duration. Example: start at 0 and end at 65000 gives a second refreshData and a duration of
     * 65000. Any tab's start resets the shared stamp.
     */
    public void onRefreshStateChanged(boolean isRefresh) {
        if (!isRefresh) {// 刷新完后，再判断下是否已经耗时过长
            boolean overThreshold = System.currentTimeMillis() - lastRefreshTime >= 60 * 1000;
            FileLogger.logTagged(TAG, xorDecode(new byte[]{}, new byte[]{-81, -39}) + getPageName2() + xorDecode(new byte[]{}, new byte[]{-81, -9}) + overThreshold);
            if (overThreshold) {
                refreshData(false);
            }
            reportVisibleDuration(2);
        } else {
            lastRefreshTime = System.currentTimeMillis();
            reportLifecycleEvent(2);
        }

        // isRequesting always ends equal to the last value passed in.
        if (isRequesting != isRefresh) {
            isRequesting = isRefresh;
        }
    }

    public void reportPageStats() {
        String tag = DebugLog.logTag;
        DebugLog debugLog;
        synchronized (DebugLog.class) {
            if (DebugLog.instance == null) {
                synchronized (DebugLog.class) {
                    DebugLog.instance = new DebugLog();
                }
            }
            debugLog = DebugLog.instance;
        }
        String pageName = this.getClass().getSimpleName();
        String[] params = new String[0];
        long now = System.currentTimeMillis();
        // 20 秒内只上报一次
        if (now - debugLog.lastTime >= 20000L) {
            DebugLog.logEvent(pageName, params);
            debugLog.lastTime = now;
        }
    }

    // 按密钥循环异或解码
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes data in place and returns it as UTF-8. keyIndex wraps to reuse the key, so the
        // key must not be empty while data is not, since key[0] is read.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
