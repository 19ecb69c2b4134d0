/*
 * Shows a paged list of CrushProfile rows for one relation type and user, used as a page of
 * RelationActivity. onCreate reads the type and user id from the arguments and registers on the
 * MessageBus; onCreateView builds the list and the visibility tracker; onViewCreated starts the
 * first load. loadData sends a RelationListRequest whose result arrives in the view model's
 * relationListData, which ResultObserver observes. A RefreshEvent from the bus reloads from page
 * 1, and rows that come into view are reported to Metrics with a source code derived from the
 * relation type.
 */
package user.relation;

import app.crush.CrushProfile;
import app.dialog.actions.CrushViewHolderFactory;
import app.dialog.actions.ResultObserver;
import app.dialog.actions.ScrollStateListener;
import app.imageload2.Metrics;
import app.list.VisibleItemTracker;
import app.model9.RefreshEvent;
import app.session4.SessionManager;
import app.sync.ClickHandler;
import app.widget.EmptyStateView;
import data.observable.RangeInsertTask;
import app.net.request.SessionManager.ApiRequest;
import recycler.adapter.AsyncDataSource;
import recycler.adapter.LMRecyclerViewBuilder;
import recycler.adapter.ViewHolderFactory;
import request.RelationListRequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.f_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.user.relation.holder.CrushUBottomViewHolder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class RelationListFragment extends BaseFra {
    public static final String ARG_TYPE_KEY;
    public static final String ARG_USER_ID_KEY;

    static {
        // The argument keys are built the same way as RelationActivity's extras: bytes XORed with
        // a repeating two-byte mask and decoded as UTF-8. RelationActivity writes its arguments
        // using these constants.
        byte[] typeKeyBytes = {-44, 67, -58, 121, -53, 95, -49, 67};
        byte[] typeKeyMask = {-65, 38};
        for (int i = 0, k = 0; i < typeKeyBytes.length; i++, k++) {
            if (k >= typeKeyMask.length) {
                k = 0;
            }
            typeKeyBytes[i] ^= typeKeyMask[k];
        }
        ARG_TYPE_KEY = new String(typeKeyBytes, StandardCharsets.UTF_8);
        byte[] userIdKeyBytes = {-115, 94, -97, 100, -109, 82, -126};
        byte[] userIdKeyMask = {-26, 59};
        for (int i = 0, k = 0; i < userIdKeyBytes.length; i++, k++) {
            if (k >= userIdKeyMask.length) {
                k = 0;
            }
            userIdKeyBytes[i] ^= userIdKeyMask[k];
        }
        ARG_USER_ID_KEY = new String(userIdKeyBytes, StandardCharsets.UTF_8);
    }

    /**
     * Session id by default. onCreate replaces it from the arguments, and getString gives null if
     * the key is absent.
     */
    public String userId = SessionManager.instance.getSessionId();

    /**
     * Stays 0 until onCreate reads the arguments; RelationActivity passes 1 or 2.
     */
    public int relationType;

    public EmptyStateView backButton;
    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;

    /**
     * Next page to request, starting at 1. Page 1 shows the swipe spinner and later pages the
     * footer status; within this class only a refresh resets it.
     */
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading = false;

    public AsyncDataSource<CrushProfile> pagedAdapter;
    public RelationViewModel viewModel;
    /**
     * Its fragmentRef, recyclerView and source fields are filled in onCreateView, after the data
     * source exists.
     */
    public final VisibleItemTracker<CrushProfile> loadCallback = new VisibleItemTracker<CrushProfile>() {
        @Override
        public void onVisibleItems(List<CrushProfile> items) {
            // Each visible item is reported separately.
            for (CrushProfile item: items) {
                // The source depends only on relationType: 1 gives 3, 2 gives 4, 3 gives 5, and
                // anything else gives 0. On a type-2 page every visible item is sent with source
                // 4.
                int source = 0;
                if (relationType == 1) {
                    source = 3;
                } else if (relationType == 2) {
                    source = 4;
                } else if (relationType == 3) {
                    source = 5;
                }

                Metrics.trackItem(1,
                    source,
                    item.nickname,
                    item.height);
                // trackEvent runs once per item, so three visible items send it three times.
                Metrics.trackEvent(1, 4);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 每个 ViewModel 实例归属于不同的页面
        viewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        // Observed before any request, so the first response posted to relationListData reaches
        // ResultObserver.
        viewModel.relationListData.observe(this, new ResultObserver(this, 0));

        // Without arguments, relationType stays 0 and userId keeps the session id.
        Bundle arguments = getArguments();
        if (arguments != null) {
            relationType = arguments.getInt(ARG_TYPE_KEY, 0);
            userId = arguments.getString(ARG_USER_ID_KEY);
        }
        // Registered here and unregistered in onDestroy, so RefreshEvents reach onEventMainThread
        // for the fragment's whole life.
        chat.MessageBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is inflated only the first time. Later calls reuse it, but the lookups,
        // listeners and a new data source below are set up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.il, container, false);
        }
        refreshLayout = rootView.findViewById(R.id.byn);
        recyclerView = rootView.findViewById(R.id.byl);
        backButton = rootView.findViewById(R.id.byi);
        backButton.setOnClickListener(new ClickHandler(this, 1));
        refreshLayout.setOnRefreshListener(new androidx.constraintlayout.core.state.a_2(this, 2));
        // 构建 Adapter
        LMRecyclerViewBuilder adapterBuilder = new LMRecyclerViewBuilder();

        CrushViewHolderFactory factory = new CrushViewHolderFactory(getActivity());
        // Fragment lifecycle runs onCreate before onCreateView, so the factory already gets the
        // relation type read from the arguments.
        factory.relation = relationType;
        pagedAdapter = new AsyncDataSource<>(f_2.q);
        adapterBuilder.dataSource = pagedAdapter;
        adapterBuilder.recyclerView = recyclerView;
        adapterBuilder.layoutManager = new LinearLayoutManager(getContext());
        HashMap<Integer, ViewHolderFactory> factories = new HashMap<>();
        factories.put(-1, factory);
        // View types -1 and 1 share one factory.
        factories.put(1, factory);
        adapterBuilder.viewHolderFactories = factories;

        adapterBuilder.build(getContext());

        // The fragment is held weakly, so the tracker does not keep it alive.
        loadCallback.fragmentRef = new WeakReference<>(this);
        loadCallback.recyclerView = recyclerView;
        loadCallback.source = pagedAdapter;
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chat.MessageBus.getDefault().unregister(this);
        // Clears anything still queued on the tracker's handler, so no visibility report runs
        // after destroy.
        loadCallback.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignores null events. Otherwise it posts loadData(true) to the handler, so the reload runs as
     * a later message instead of inside the bus delivery.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        if (refreshEvent == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData uses refreshLayout, which exists only after onCreateView, so the first load
        // starts here.
        loadData(false);
    }

    /**
     * Trace: with page 3, hasMore true and loading false, loadData(false) skips the spinner, marks
     * the last row LOADING and requests page 3. loadData(true) first sets hasMore to true and page
     * to 1, so it shows the spinner and asks for page 1. The method returns early while loading,
     * or when not refreshing and hasMore is false; nothing here advances page or clears loading.
     */
    public final void loadData(boolean isRefresh) {
        if (loading) return;
        if (!isRefresh && !hasMore) return;
        if (isRefresh) {
            hasMore = true;
            page = 1;
        }

        // 这个是对于 SwipeRefresh 的单独处理
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        if (page > 1) {
            updateFooterStatus(CrushUBottomViewHolder.Status.LOADING);
        }
        // Set before send, so scroll or refresh triggers that arrive meanwhile return early.
        loading = true;
        ApiRequest request = new RelationListRequest(relationType, page, userId);
        // The response is posted to this LiveData and handled by the observer set in onCreate.
        request.liveData = viewModel.relationListData;
        HttpManager.getInstance().send(request);
    }

    /**
     * Writes status into the last CrushProfile. Only if the value changed does it post a
     * RangeInsertTask for that single index to the data source's handler thread; a null or empty
     * source does nothing.
     */
    public final void updateFooterStatus(CrushUBottomViewHolder.Status status) {
        if (pagedAdapter != null && pagedAdapter.getSize() > 0) {
            CrushProfile crushProfile = (CrushProfile) pagedAdapter.getItem(pagedAdapter.getSize() - 1);
            if (crushProfile.status != status) {
                crushProfile.status = status;
                int lastIndex = pagedAdapter.getSize() - 1;
                if (lastIndex >= 0) {
                    pagedAdapter.runOnHandlerThread(new RangeInsertTask(pagedAdapter, lastIndex, 1, null));
                }
            }
        }
    }

}
