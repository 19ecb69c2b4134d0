/*
 * Shows one label category's feed as a two-column grid with pull-to-refresh and an empty view.
 * onCreate copies the category settings from the argument parcelable; onCreateView builds the list
 * once and registers the adapter with the fragment's FeedLoader under a key made from subType and
 * categoryId. A load goes through startLoad, which resets to page 1, then requestPage, which calls
 * the loader with messageHandler; replies with what 101 reach onLoadResult on the main thread.
 * isLoading makes both steps return early while set, and destroy drops queued messages.
 */
package com.lorvavan.user.lable;

import app.chat.AppConfigStore;
import app.chat.ChatRoomPresenter;
import app.chat.FeedLoader;
import app.feed2.LiveBulletin;
import app.label.LabelSearchParams;
import app.label.LabelSubScrollListener;
import app.log.FileLogger;
import app.net.request.ImprovedSwipeRefreshLayout;
import app.exposure.EventReporter;
import app.text.ConvertHelper;
import app.ui7.CachedGridSpacingDecoration;
import app.util5.DensityUtil;
import app.widget.EmptyStateView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.a_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.homepage.fra.HomeTabChildBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.lable.adapter.LabelSubCommonAdapter;

import java.nio.charset.StandardCharsets;

public class LabelSubCommonFragment extends HomeTabChildBaseFragment {

    public static final String TAG = "LabelSubCommonFragment";
    /**
     * Bundle key for the LabelSearchParams parcelable read in onCreate, built once in the static
     * block below.
     */
    public static final String ARGUMENT_KEY;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LabelSubCommonAdapter listAdapter;
    public FeedLoader loader = new FeedLoader();
    public EmptyStateView emptyView;
    public Activity hostActivity;
    public TextView emptyText;

    public LabelSearchParams searchParams;
    /**
     * Copied from searchParams in onCreate; they keep zero or null when no arguments or parcelable
     * were given.
     */
    public int categoryId, subType, imageWidth, imageHeight;
    public String categoryName, extraInfo;

    static {
        // XOR-decoded argument key
        byte[] encoded = {};
        // Decodes by XOR, cycling the two key bytes so byte i uses key[i % 2]; the same loop
        // appears in the methods below.
        byte[] key = {26, -41};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        ARGUMENT_KEY = new String(encoded, StandardCharsets.UTF_8);
    }


    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            searchParams = arguments.getParcelable(ARGUMENT_KEY);
            if (searchParams != null) {
                categoryId = searchParams.type;
                categoryName = searchParams.keyword;
                subType = searchParams.page;
                // pageSize is carried as text in extraInfo and sent with every feed request.
                extraInfo = ConvertHelper.appendIntString(new StringBuilder(), searchParams.pageSize, "");
                // sortMode and flag are kept as imageWidth and imageHeight and are only read when
                // sharing.
                imageWidth = searchParams.sortMode;
                imageHeight = searchParams.flag;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the root view, so the list, adapter and loader listener are set up once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_label_sub_common, container, false);
            hostActivity = getActivity();
            emptyView = rootView.findViewById(R.id.label_empty_view);
            swipeRefresh = rootView.findViewById(R.id.label_swipe_refresh);
            recyclerView = rootView.findViewById(R.id.label_recycler_view);
            emptyText = rootView.findViewById(R.id.tv_label_slogan);
            // The slogan is shown only when startTime is non-empty; otherwise its visibility stays
            // as in the layout.
            if (searchParams != null && !TextUtils.isEmpty(searchParams.startTime)) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(searchParams.startTime);
            }
            if (swipeRefresh instanceof ImprovedSwipeRefreshLayout) {
                ((ImprovedSwipeRefreshLayout) swipeRefresh).setEnabled(true);
                ((ImprovedSwipeRefreshLayout) swipeRefresh).setRefreshEnable(true);
            }
            //下拉刷新
            swipeRefresh.setOnRefreshListener(new androidx.constraintlayout.core.state.a_2(this, 17));

            // Adapter and loader listener use the same buildRequestKey value that requestPage
            // sends, tying all three to this subType and categoryId.
            listAdapter = new LabelSubCommonAdapter(this, buildRequestKey(), 2);
            listAdapter.loadPolicy = visibilityChecker;
            listAdapter.itemClickListener = new androidx.core.view.a_2(this, 13);

            loader.addListener(buildRequestKey(), listAdapter);
            // Two grid columns match the spacing decoration's column count, with 6dp gaps
            // converted to pixels.
            recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 2));
            recyclerView.addItemDecoration(new CachedGridSpacingDecoration(2, DensityUtil.dpToPx(6f)));
            recyclerView.setAdapter(listAdapter);
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new LabelSubScrollListener(this));
        }
        return rootView;
    }

    @Override
    public void loadData() {
        // Posts the start so it runs later on the UI thread; before the view exists nothing is
        // queued.
        if (swipeRefresh != null) {
            swipeRefresh.post(new a_2(this, 16));
        }
    }

    @Override
    public void refreshData(boolean isResume) {
        // Ignored while a refresh is showing or before the views exist; a resume first scrolls to
        // the top, then the spinner is shown and a type 1 load starts.
        if (null != swipeRefresh && !swipeRefresh.isRefreshing() && null != recyclerView) {
            if (isResume) {
                recyclerView.scrollToPosition(0);
            }
            swipeRefresh.setRefreshing(true);
            startLoad(1);
        }
    }

    @Override
    public void setPageState(int state) {
        // Stores the state on the adapter as lastCardStyle; dropped if the adapter does not exist
        // yet.
        if (listAdapter != null) {
            listAdapter.lastCardStyle = state;
        }
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return listAdapter;
    }

    @Override
    public void onLoadFinished() {
        // A count of 0 or 1 is treated as empty and shows the empty view; 2 or more hides it.
        if (listAdapter.getItemCount() <= 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        onLoadResult(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued callbacks and messages so no load result is handled after destroy.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getPageName() {
        // The page name is a decoded prefix followed by categoryName; a null name is appended as
        // the text null by Java concatenation.
        byte[] encoded = {};
        byte[] key = {-63, -113};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(encoded, StandardCharsets.UTF_8) + categoryName;
    }

    /**
     * Sends one request of 30 items for the given page; types 0 and 1 pass true to the loader and
     * type 2 passes false. It logs, returns if a load is pending, and otherwise sets isLoading
     * before calling the loader.
     */
    public final void requestPage(int page, int loadType) {
        byte[] encoded = {};
        byte[] key = {107, -89};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(TAG, new String(encoded, StandardCharsets.UTF_8) + isLoading);
        if (isLoading) return;
        isLoading = true;

        switch (loadType) {
            case 0:
            case 1:
                loader.requestFeed(messageHandler, ConvertHelper.appendIntString(new StringBuilder(), categoryId, ""), (subType), extraInfo, this.buildRequestKey(), true, page, 30, loadCallback);
                break;

            case 2:
                loader.requestFeed(messageHandler, ConvertHelper.appendIntString(new StringBuilder(), categoryId, ""), (subType), extraInfo, this.buildRequestKey(), false, page, 30, loadCallback);
                break;
        }
    }

    /**
     * Key format: TAG, a one-byte separator, subType, a second one-byte separator, categoryId;
     * e.g. subType 3 and categoryId 12 give TAG, separator, 3, separator, 12. Adapter, listener
     * and requests all call this, so they stay in agreement.
     */
    public String buildRequestKey() {
        byte[] encodedFirst = {14};
        byte[] firstKey = {34, 60};
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < encodedFirst.length) {
            if (firstKeyIndex >= firstKey.length) {
                firstKeyIndex = 0;
            }
            encodedFirst[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        String first = new String(encodedFirst, StandardCharsets.UTF_8);
        byte[] encodedSecond = {81};
        byte[] secondKey = {125, -72};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < encodedSecond.length) {
            if (secondKeyIndex >= secondKey.length) {
                secondKeyIndex = 0;
            }
            encodedSecond[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        return TAG + first + subType + new String(encodedSecond, StandardCharsets.UTF_8) + categoryId;
    }


    /**
     * Handles replies on the main thread: logs each message, drops it if the activity is gone, and
     * passes only what 101 to onLoadResult.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            byte[] encoded = {};
            byte[] key = {33, -65};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            FileLogger.logTagged(TAG, new String(encoded, StandardCharsets.UTF_8));
            if (!isActivityAlive()) return;
            switch (msg.what) {
                case 101:
                    onLoadResult(msg);
                    break;
            }
        }
    };

    /**
     * Starts from the first page: returns if a load is pending, otherwise resets hasMore, stores
     * page 1 for this key in the config store, reads it back and requests that page.
     */
    public final void startLoad(int loadType) {
        byte[] encoded = {};
        byte[] key = {-127, 69};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(TAG, new String(encoded, StandardCharsets.UTF_8) + isLoading);
        if (isLoading) return;
        hasMore = true;
        AppConfigStore configStore = AppConfigStore.Holder.INSTANCE;
        configStore.setCurrentPage(buildRequestKey(), 1);
        int current = configStore.getCurrentPage(buildRequestKey());
        requestPage(current, loadType);
    }

    /**
     * A bulletin with an empty title is ignored; otherwise a count is saved and the share call
     * gets the loader, the bitmap, imageWidth, imageHeight twice and categoryId.
     */
    public final void shareWithBitmap(LiveBulletin bulletin, Bitmap bitmap) {
        if (TextUtils.isEmpty(bulletin.title)) return;
        EventReporter.saveCounts(1, 429);
        ChatRoomPresenter.share(activity, bulletin, loader, bitmap, imageWidth, -1, imageHeight, imageHeight, categoryId, null);
    }

}
