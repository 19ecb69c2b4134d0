/*
 * Shows CrushProfile records in a two-column grid inside a FloatingActivity and loads them page by
 * page. loadData sends a RecordRequest whose result arrives in the view model's recordListData.
 * onCreate starts observing that data through DispatchingObserver before the first request goes
 * out. Pull-to-refresh, scrolling and the empty-state view each pass this activity to their
 * listener classes. An empty userId marks the first load, shown by the swipe spinner; a non-empty
 * one marks a later load, shown by a LOADING status on the last item.
 */
package user.relation;

import app.bridge.ForwardingCallback;
import app.crush.CrushProfile;
import app.dialog.actions.ActivityScrollListener;
import app.dialog.actions.ActivitySpanSizeLookup;
import app.dialog.actions.CrushViewHolderFactory;
import app.dialog.actions.DispatchingObserver;
import app.dialog.actions.FinishClickListener2;
import app.dialog.actions.SwitchClickListener;
import app.ui7.FloatingActivity;
import app.widget.EmptyStateView;
import data.observable.RangeInsertTask;
import app.net.request.SessionManager.ApiRequest;
import recycler.adapter.AsyncDataSource;
import recycler.adapter.LMRecyclerViewBuilder;
import recycler.adapter.ViewHolderFactory;
import request.RecordRequest;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.relation.holder.CrushUBottomViewHolder;
import com.lorvavan.user.relation.holder.CrushURecordItemDecoration;

import java.util.HashMap;

public class RecordListFragment extends FloatingActivity {

    public static final int INITIAL_VALUE = 0;
    // 不为空则 footer
    public String userId = "";

    /**
     * Holds the EmptyStateView found at bxd; its clicks go to SwitchClickListener with code 0.
     */
    public EmptyStateView backButton;
    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;

    /**
     * Starts true so the first loadData(false) can run; within this class only a refresh sets it
     * back to true.
     */
    public boolean hasMore = true;
    /**
     * Set just before a request is sent. This class never clears it, so loadData stays blocked
     * until something else resets it.
     */
    public boolean loading = false;

    public AsyncDataSource<CrushProfile> adapter;
    public RelationViewModel viewModel;

    public final boolean isUserIdEmpty() {
        return TextUtils.isEmpty(userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        // 每个 ViewModel 实例归属于不同的页面
        viewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        // Observing before loadData runs means the first response posted to recordListData reaches
        // DispatchingObserver; the observer is tied to this activity's lifecycle.
        viewModel.recordListData.observe(this, new DispatchingObserver(this, 0));
        // title view
        findViewById(R.id.title);
        View backButton = findViewById(R.id.axm);
        View profileTab = findViewById(R.id.cpv);
        View titlePreview = findViewById(R.id.cpy);
        View moreButton = findViewById(R.id.cpw);

        // CLICK
        backButton.setOnClickListener(new FinishClickListener2(this));
        profileTab.setVisibility(View.GONE);
        // title preview
        {
            // The cast requires layout ae to have an LMTextView at cpy; any other view type throws
            // ClassCastException.
            LMTextView textView = (LMTextView) titlePreview;
            textView.setAppText(R.string.ayc);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setVisibility(View.VISIBLE);
        }
        moreButton.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.bxk);
        recyclerView = findViewById(R.id.bxj);
        this.backButton = findViewById(R.id.bxd);
        this.backButton.setOnClickListener(new SwitchClickListener(this, 0));
        refreshLayout.setOnRefreshListener(new ForwardingCallback(this));

        // Two columns; ActivitySpanSizeLookup decides how many columns each position spans.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new ActivitySpanSizeLookup(this));
        recyclerView.addItemDecoration(new CrushURecordItemDecoration());

        // 构建 Adapter
        LMRecyclerViewBuilder recyclerViewBuilder = new LMRecyclerViewBuilder();
        CrushViewHolderFactory factory = new CrushViewHolderFactory(this);
        adapter = new AsyncDataSource<>(androidx.constraintlayout.core.state.e_2.p);
        recyclerViewBuilder.recyclerView = recyclerView;
        recyclerViewBuilder.dataSource = adapter;
        recyclerViewBuilder.layoutManager = layoutManager;
        HashMap<Integer, ViewHolderFactory> factoryMap = new HashMap<Integer, ViewHolderFactory>();
        // View types -1, 2 and 3 all map to the same CrushViewHolderFactory.
        factoryMap.put(-1, factory);
        factoryMap.put(2, factory);
        factoryMap.put(3, factory);
        recyclerViewBuilder.viewHolderFactories = factoryMap;
        recyclerViewBuilder.build(this);

        recyclerView.addOnScrollListener(new ActivityScrollListener(this));
        // First load: hasMore starts true and userId is empty, so this shows the swipe spinner and
        // sends RecordRequest with an empty userId.
        loadData(false);
    }

    /**
     * Trace: loadData(true) with loading false sets hasMore to true and userId to "", shows the
     * spinner and sends RecordRequest(""). loadData(false) with a non-empty userId and hasMore
     * true marks the last item LOADING instead. The method returns at once while a request is
     * pending, or when not refreshing and hasMore is false.
     */
    public final void loadData(boolean isRefresh) {
        if (loading) return;
        if (!isRefresh && !hasMore) return;
        if (isRefresh) {
            hasMore = true;
            userId = "";
        }

        if (isUserIdEmpty()) {
            refreshLayout.setRefreshing(true);
        } else{
            updateFooterStatus(CrushUBottomViewHolder.Status.LOADING);
        }
        // Set before send, so scroll or refresh triggers that arrive meanwhile return early.
        loading = true;
        ApiRequest request = new RecordRequest(userId);
        // The response is delivered into this LiveData and reaches the observer set in onCreate.
        request.liveData = viewModel.recordListData;
        HttpManager.getInstance().send(request);
    }

    /**
     * Writes status into the last CrushProfile in the adapter. Only when the value changes does it
     * post a RangeInsertTask for that one index to the adapter's handler thread. A null or empty
     * adapter does nothing.
     */
    public final void updateFooterStatus(CrushUBottomViewHolder.Status status) {
        if (adapter != null && adapter.getSize() > 0) {
            CrushProfile crushProfile = (CrushProfile) adapter.getItem(adapter.getSize() - 1);
            if (crushProfile.status != status) {
                crushProfile.status = status;
                int lastIndex = adapter.getSize() - 1;
                if (lastIndex >= 0) {
                    adapter.runOnHandlerThread(new RangeInsertTask(adapter, lastIndex, 1, null));
                }
            }
        }
    }
}
