/*
 * Shows a paged card list with an empty-state view. onCreateView builds the list once and keeps
 * the root for later recreations. It then observes the ViewModel's two result streams and calls
 * loadData, which asks HttpManager for page 1 of 15 and links the request to dataResult.
 * onDataLoaded fills the adapter, switches the empty view or the footer status, and calls
 * scheduleReport. submitReport posts the visible cards only when the adapter has items, reportPage
 * is 0 and the activity is alive.
 */
package com.lorvavan.audio.followed.collection;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.widget.EmptyStateView;

import app.resource.ResourceHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.actions.DispatchingObserver;
import app.dialog.actions.ResultObserver;

import app.exposure.ExposureReporter;

import app.request3.PagedListRequest;

import app.session4.SessionManager;

import com.lorvavan.audio.NewHomeTabBaseFragment;
import com.lorvavan.audio.recommend.DefaultAdapter;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import collection.CollectionPageCallback;
import collection.CollectionScrollListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CollectionFragment extends NewHomeTabBaseFragment {
    public CollectionViewModel viewModel;
    public RecyclerView recyclerView;
    public DefaultAdapter adapter;
    public EmptyStateView emptyView;

    /**
     * Static, so it counts live instances across the process: onCreate adds one and onDestroy
     * subtracts one.
     */
    public static int fragmentCount = 0;
    /**
     * Set by onResume and cleared nowhere here, so reloading on hidden-to-shown only starts after
     * the first resume.
     */
    public boolean resumed2 = false;
    public boolean pendingRefresh;
    // Set when the loaded summary counts exactly one fan (DispatchingObserver).
    public boolean fansFlag;
    /** The list's last scroll state (RecyclerView.SCROLL_STATE_*), kept by CollectionScrollListener. */
    public int scrollState;

    /**
     * Added once in onCreateView when the root is first built and removed in onDestroy, so there
     * is one registration per fragment.
     */
    public final SessionManager.ChangeListener networkListener = new CollectionPageCallback(this);

    // XOR-decodes a byte array at class load; the result is discarded.
    static {
        byte[] data = {-48, -105, -6, -108, -7, -113, -13, -100, -48, -118, -9, -97, -5, -99, -8, -116};
        byte[] key = {-106, -8};
        int length = data.length;
        int keyLength = key.length;
        // j walks the two-byte key and wraps to 0 at keyLength, so the two key bytes alternate
        // across the data.
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CollectionViewModel.class);
        fragmentCount++;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives the view. A recreated view reuses the same list, adapter and session
        // listener instead of building and registering them again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.ks, container, false);
            emptyView = rootView.findViewById(R.id.dhh);
            emptyView.setText(R.string.alg);
            recyclerView = rootView.findViewById(R.id.byb);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // With no item animator, card updates appear without change animations.
            recyclerView.setItemAnimator(null);
            adapter = new DefaultAdapter(activity);
            recyclerView.setAdapter(adapter);
            // Orientation 1 is DividerItemDecoration.VERTICAL, so dividers are drawn between rows.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, 1);
            itemDecoration.setDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.ge));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.addOnScrollListener(new CollectionScrollListener(this));

            SessionManager.instance.addListener(networkListener);
        }
        // Observers are added on every onCreateView against the current view's lifecycle, which
        // removes them when that view is destroyed, so they do not pile up.
        viewModel.headerResult.observe(getViewLifecycleOwner(), new ResultObserver(this, 1));
        viewModel.dataResult.observe(getViewLifecycleOwner(), new DispatchingObserver(this, 1));
        loadData();
        return rootView;
    }

    public final void loadData() {
        // When isCustomized is false, nothing is requested and the list keeps its current content.
        if (!SessionManager.instance.isCustomized()) {
            return;
        }
        if (null != listener && !paused) {
            listener.onHide();
        }
        viewModel.page = 1;
        // Always requests a fresh first page of 15. Setting liveData is what ties the response to
        // dataResult, so it must happen before send.
        PagedListRequest apiRequest = new PagedListRequest(viewModel.page, 15);
        apiRequest.liveData = viewModel.dataResult;
        HttpManager.getInstance().send(apiRequest);
    }

    public final void onDataLoaded(boolean isRefresh, List<Object> Object) {
        // Returns without effect when no adapter exists yet.
        if (null == adapter) {
            return;
        }
        adapter.addCards(isRefresh, Object, false);

        // A refresh shows the empty view for a null or empty list. An append instead sets the
        // footer to NORMAL when pending is true, and to END otherwise.
        if (isRefresh) {
            if (null == Object || Object.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (pending) {
                adapter.setLastStatus(EmptyHolder.Status.NORMAL);
            } else {
                adapter.setLastStatus(EmptyHolder.Status.END);
            }
        }
        if (null != listener && !paused) {
            listener.onShow();
        }
        // Every load, whether a refresh or an append, ends by asking for an exposure report.
        scheduleReport(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentCount--;

        SessionManager.instance.removeListener(networkListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && resumed2) {
            loadData();
        }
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
    public void onResume() {
        super.onResume();

        resumed2 = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void submitReport(ExposureReporter reportData) {
        if (null == adapter || adapter.getItemCount() <= 0) {
            return;
        }

        // Only report page 0 is submitted, so reportVisibleCards always receives 0 as its page.
        if (reportPage != 0) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }

        reportData.reportVisibleCards(2, 1, recyclerView, adapter.cards, this.reportPage);
    }
}
