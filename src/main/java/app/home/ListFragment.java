/*
 * Shows a paged two-column grid of Account2 items fetched for one list type. onViewCreated reads
 * the type from the arguments, builds the grid through LMRecyclerViewBuilder with a single view
 * holder factory, observes the ViewModel's result LiveData and sends the first request.
 * requestList sends a ListRequest for the current page, and its ResultListener passes the result
 * back to the ViewModel. A RefreshEvent from the MessageBus resets to page 1 and requests again,
 * while pull-to-refresh and scrolling are handed to listener objects that receive this fragment.
 * Each cell is a square bound by NormalViewHolder.
 */
package app.home;

import chat.MessageBus;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.d_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.ad.Account2;
import app.ad.Profile;
import app.bridge.DispatchClickListener;
import app.bridge.ListenerAdapter;
import app.bridge.ResultListener;
import app.chat.dispatch.CountryCodeUtil;
import listener.EntranceItemClickListener;
import app.model9.RefreshEvent;
import ry.PollingTask;
import ry.ItemSpacingDecoration;
import ry.TextMessageComparator;
import app.text.ConvertHelper;
import app.util5.DensityUtil;
import app.view2.StatusBadgeView;
import app.whisper.ui.WhisperDataObserver;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.StateView;
import api3.ListRequest;
import recycler.adapter.AsyncDataSource;
import recycler.adapter.LMRecyclerViewBuilder;
import recycler.adapter.ViewHolderFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class ListFragment extends BaseFra {

    public SwipeRefreshLayout refreshLayout;
    public LMRecyclerView recyclerView;
    public StateView stateView;
    public ListViewModel viewModel;

    /**
     * Data source backing the grid, built in onViewCreated and passed to the recycler view
     * builder.
     */
    public AsyncDataSource<Account2> adapter;
    public List<Account2> items;
    public boolean requesting;

    public TextMessageComparator spacingDecoration = new TextMessageComparator();

    /**
     * Starts at 1; requestList shows the refresh spinner only for page 1, and refresh events reset
     * it to 1.
     */
    public int page = 1;
    /**
     * Sent with every request; read from the arguments and 2 when the key is absent.
     */
    public int listType;
    public static final String TYPE_ARG_KEY;
    public static final String FALLBACK_ARG_KEY;

    // 参数键以异或方式编码
    static {
        // Both keys are decoded once at class load with the same cycling XOR loop used in
        // HomeActivity; the second key has two bytes and a two-byte mask, so each byte uses its
        // own mask byte.
        byte[] typeKeyBytes = {-18, 70, -22, 90, -59, 84, -1, 70};
        byte[] typeMask = {-102, 63};
        for (int i = 0, j = 0; i < typeKeyBytes.length; i++, j++) {
            if (j >= typeMask.length) {
                j = 0;
            }
            typeKeyBytes[i] ^= typeMask[j];
        }
        TYPE_ARG_KEY = new String(typeKeyBytes, StandardCharsets.UTF_8);

        byte[] fallbackKeyBytes = {-53, 48};
        byte[] fallbackMask = {-101, 102};
        for (int i = 0, j = 0; i < fallbackKeyBytes.length; i++, j++) {
            if (j >= fallbackMask.length) {
                j = 0;
            }
            fallbackKeyBytes[i] ^= fallbackMask[j];
        }
        FALLBACK_ARG_KEY = new String(fallbackKeyBytes, StandardCharsets.UTF_8);
    }

    public boolean initialized = false;

    public boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy unregisters it; RefreshEvent instances arrive through
        // onEventMainThread.
        MessageBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wr, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted runnables still waiting, such as refresh requests from onEventMainThread, are
        // dropped so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        MessageBus.getDefault().unregister(this);
    }

    /**
     * A null event is ignored; otherwise the reset is posted to the handler instead of running
     * inline.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Resetting to 1 makes requestList fetch the first page again and show the
                    // refresh spinner.
                    page = 1;
                    requestList();
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing key falls back to 2, the same value HomeActivity passes to its first page.
        listType = arguments.getInt(TYPE_ARG_KEY, 2);

        stateView = view.findViewById(R.id.bcw);
        refreshLayout = view.findViewById(R.id.bcx);
        recyclerView = view.findViewById(R.id.bcv);
        stateView.showLoading();
        viewModel = new ViewModelProvider(this).get(ListViewModel.class);
        // Two spans give the two-column grid whose cell size onBindItem computes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        adapter = new AsyncDataSource<>(d_2.v);
        LMRecyclerViewBuilder builder = new LMRecyclerViewBuilder();
        NormalViewHolderFactory factory = new NormalViewHolderFactory(getActivity());
        HashMap<Integer, ViewHolderFactory> factories = new HashMap<>();
        // Only view type 1 is mapped to a factory.
        factories.put(1, factory);
        builder.recyclerView = recyclerView;
        builder.dataSource = adapter;
        builder.layoutManager = layoutManager;
        builder.viewHolderFactories = factories;
        // build is called after every builder field is set, because it wires the recycler view
        // from them.
        builder.build(getContext());

        // Results that ResultListener posts to the ViewModel reach this observer, which is tied to
        // the view's lifecycle rather than the fragment's.
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new WhisperDataObserver(this, 2));
        refreshLayout.setOnRefreshListener(new ListenerAdapter(this));
        recyclerView.addOnScrollListener(new PollingTask(this));

        requestList();
    }

    public final void requestList() {
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Asks for page number page with a page size of 20 for listType; ResultListener hands the
        // response to viewModel.
        ListRequest request = new ListRequest(page, 20, listType, new ResultListener(viewModel, 3));
        HttpManager.getInstance().send(request);
        // Set after the send call and not cleared in this method.
        requesting = true;
    }

    /**
     * Creates one NormalViewHolder per cell from layout ws and passes it the activity captured at
     * construction.
     */
    public class NormalViewHolderFactory implements ViewHolderFactory {
        public Activity activity;

        public NormalViewHolderFactory(Activity mActivity){
            activity = mActivity;
        }

        @Override
        public LMRecyclerViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // With attachToRoot false the recycler view adds the item itself, while viewGroup
            // still supplies layout params that onBindItem later resizes.
            View view = inflater.inflate(R.layout.ws, viewGroup, false);
            return new NormalViewHolder(view, activity);
        }
    }

    public static final class NormalViewHolder extends LMRecyclerViewHolder{

        public Activity activity;
        public ShapeImageView coverView;
        public LMTextView titleView;
        public StatusBadgeView statsView;
        public SafeImageView badgeView;
        public ImageView actionView;
        public ShapeImageView tagView;

        public NormalViewHolder(@NonNull View itemView, Activity mActivity) {
            super(itemView);
            activity = mActivity;

            coverView = itemView.findViewById(R.id.bcu);
            titleView = itemView.findViewById(R.id.bda);
            statsView = itemView.findViewById(R.id.bcr);
            badgeView = itemView.findViewById(R.id.bct);
            actionView = itemView.findViewById(R.id.bcs);
            tagView = itemView.findViewById(R.id.afq);
        }

        @Override
        public void onBindItem(int pos, int type, Object o, Object o1) {
            // An item that is not an Account2 leaves the holder unchanged.
            if(o instanceof Account2){
                Account2 item = (Account2) o;

                String userIcon = item.subtitle;
                // TextUtils.isEmpty also catches null, so a missing subtitle loads an empty URL
                // with drawable axm as the placeholder.
                if (TextUtils.isEmpty(userIcon)) {
                    coverView.loadImageWithCallback("", R.drawable.axm, null);
                } else {
                    coverView.loadImageWithCallback(userIcon, 0, null);
                }

                titleView.setAppText(item.imageUrl);

                StringBuilder stringBuilder = new StringBuilder();
                // The status text is item.type appended to a new builder with an empty suffix,
                // shown together with item.link.
                statsView.bindStatus(ConvertHelper.appendIntString(stringBuilder, item.type, ""), item.link);
                statsView.setImageSize(DensityUtil.dp(10), DensityUtil.dp(10));
                statsView.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                String flagUrl = CountryCodeUtil.buildCacheKey(item.label);
                badgeView.loadUrlWithPlaceholder(flagUrl, 0);

                boolean agent = false;
                final Profile profile = item.profile;
                if (profile != null) {
                    // The tag is visible only when a profile exists and its type is 1; a null
                    // profile hides it.
                    agent = profile.type == 1;
                }

                if (agent) {
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }

                actionView.setOnClickListener(new EntranceItemClickListener(this, item, 7));
                itemView.setOnClickListener(new DispatchClickListener(this, item, 4));

                // 条目为正方形，宽度按屏幕宽度两列计算
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // Without layout params the cell keeps the size it was inflated with.
                if(layoutParams != null){
                    int padding = DensityUtil.dp(16) * 2;
                    int space = DensityUtil.dp(12);
                    // Subtracts 16dp of padding on each side and one 12dp gap, then halves. If
                    // dp(16) is 48 and dp(12) is 36 on a 1080-pixel screen: (1080 - (96 + 36)) / 2
                    // = 474, used for both width and height.
                    int width = (DensityUtil.screenWidth(itemView.getContext()) - (padding + space)) / 2;
                    layoutParams.height = width;
                    layoutParams.width = width;
                }
            }
        }
    }

}
