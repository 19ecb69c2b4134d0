/*
 * Shows a recommendation feed as either a one-column or a two-column grid, with both adapters
 * given the same `items` list. onCreate registers with the message bus and session manager, and
 * onDestroy unregisters. onViewCreated binds the views, attaches adapters, decorations and scroll
 * listeners, and observes the view model's `recommendFilter` and `recommendList`, then calls
 * loadData for page 1. loadData sends a paged search request whose callback is handed the view
 * model. The static helpers take the fragment as their first argument so outside listeners can
 * send a greeting, open a chat, report exposure, or place a highlight with a floating entry.
 */
package app.home3;

import app.widget.FilterBar;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.letter.ChatRoomActivity;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.match.recommend.MatchRecommendViewModel;
import com.lorvavan.user.fra.HomeBaseFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui6.RegionMaskView;

import app.dialog.actions.DispatchingObserver;

import app.dispatch3.TaskInfo;

import app.session4.SessionManager;

import api3.PageSearchRequest;

import app.request6.MessageRequest2;

import app.match.ui2.RandomOffsetGenerator;
import app.match.ui2.SingleColumnScrollListener;
import app.match.ui2.DoubleColumnScrollListener;
import app.match.ui2.FilterClickListener;
import app.match.ui2.SpanSizeLookup;
import app.match.ui2.DoubleColumnDecoration;
import app.match.ui2.SingleColumnDecoration;
import app.match.ui2.FloatingEntryClickListener;

import app.analytics3.LetterNotifier;

import app.ad.Offer;
import app.ad.Reward;

import app.recommend.RecommendCallback;

import app.prefs.SecurePrefs;
import app.exposure.EventReporter;
import app.stats.ExposureReporter;
import app.util5.DensityUtil;

import app.parse.ParamHolder;

import app.whisper.ui.WhisperChatObserver;

import region.RoundRectRegion;

import chat.MessageBus;

public class RecommendFragment extends HomeBaseFragment {
    public View emptyView; // 空界面
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView singleColumnView; // 单列样式布局
    public RecyclerView doubleColumnView; // 双列样式布局
    public GridLayoutManager doubleColumnLayout;
    public GridLayoutManager singleColumnLayout;
    public HomeRecommendAdapter singleColumnAdapter;
    public HomeRecommendAdapter doubleColumnAdapter;
    public FilterBar filterBar;
    public boolean requesting;
    public MatchRecommendViewModel viewModel;
    public String selectedTab;
    public boolean hasMore = true;
    /**
     * Passed to both adapters in onViewCreated; addHeaderItem inserts into this same list at index
     * 0.
     */
    public List<Offer> items = new ArrayList<>();
    public List<Offer> cachedItems = new ArrayList<>();
    /**
     * Page numbering starts at 1; page 1 shows the refresh spinner and sends empty paging values
     * in loadData.
     */
    public int page = 1;
    public AtomicBoolean initialLoad = new AtomicBoolean(true);
    /**
     * reportExposure sends 1 as its last argument when this is true and 2 when it is false.
     */
    public boolean flipped = false;
    public static final String keyTag;
    /**
     * Drawn once per fragment instance in onCreate and passed to both adapters with the items.
     */
    public int userType;
    /**
     * Built once in the constructor; because addHeaderItem checks `contains`, reusing this one
     * instance keeps the header from being inserted twice.
     */
    public Offer headerItem;
    public RegionMaskView highlightView;
    public ConstraintLayout floatingEntry;
    /**
     * Session changes are ignored unless the session is customized; only flag 1 triggers a reset
     * of the tab and a reload.
     */
    public SessionManager.ChangeListener sessionListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int changedFlag) {
            if (!SessionManager.instance.isCustomized()){
                return;
            }
            if (changedFlag == 1) {
                // The reset runs later through the handler, so it checks again that the host is
                // not finishing before it touches state.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isHostFinishing()) return;
                        // 解码字符串
                        byte[] tabData = {-88};
                        byte[] tabKey = {-103, 51};
                        // Repeating-key XOR: byte i is XORed with key byte k, and k wraps to 0
                        // once it reaches the key length.
                        for (int i = 0, k = 0; i < tabData.length; i++, k++) {
                            if (k >= tabKey.length) {
                                k = 0;
                            }
                            tabData[i] ^= tabKey[k];
                        }
                        selectedTab = new String(tabData, StandardCharsets.UTF_8);
                        // Resetting to page 1 makes loadData show the spinner and drop the
                        // previous paging values.
                        page = 1;
                        loadData();
                    }
                });
            }
        }
    };

    static {
        // 解码字符串
        byte[] data = {-49, 82};
        byte[] key = {-100, 0};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // Built in the static initializer, so it is set once per class load, before any instance
        // exists.
        keyTag = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Sets the initial tab and the header offer with the same XOR routine used in the session
     * listener.
     */
    public RecommendFragment() {
        // 解码字符串
        byte[] tabData = {106};
        byte[] tabKey = {91, 57};
        for (int i = 0, k = 0; i < tabData.length; i++, k++) {
            if (k >= tabKey.length) {
                k = 0;
            }
            tabData[i] ^= tabKey[k];
        }
        selectedTab = new String(tabData, StandardCharsets.UTF_8);
        byte[] headerData = {-102, -93, -101, -93, -101, -93, -101, -93, -101, -93, -101, -93, -103};
        byte[] headerKey = {-85, -109};
        for (int i = 0, k = 0; i < headerData.length; i++, k++) {
            if (k >= headerKey.length) {
                k = 0;
            }
            headerData[i] ^= headerKey[k];
        }
        headerItem = new Offer(new String(headerData, StandardCharsets.UTF_8));
    }

    /**
     * Does nothing while CommonsSDK reports a fast click; otherwise the greeting is stamped with
     * the current time and passed to the content-word check, whose RequestCallback keeps the
     * fragment, position and offer for the result.
     */
    public static void sendSayHi(RecommendFragment fragment, int position, Offer offer) {
        if (!CommonsSDK.isFastClick()) {
            MessageRequest2 request = new MessageRequest2(SessionManager.instance.getSessionId(), offer.productId, offer.greeting, MsgScene.SAYHI.getScene());
            request.sendTime = System.currentTimeMillis();
            LetterNotifier.getInstance().checkContentWords(request, new RequestCallback(fragment, position, offer));
        }
    }

    /**
     * Acts only when the rect and both views exist; the mask gets an 8dp rounded rectangle around
     * rect.
     */
    public static void showHighlight(RecommendFragment fragment, RectF rect) {
        if (rect != null && fragment.highlightView != null && fragment.floatingEntry != null) {
            RoundRectRegion region = new RoundRectRegion();
            region.rect = rect;
            region.rx = DensityUtil.dp2px(8.0F);
            region.ry = DensityUtil.dp2px(8.0F);
            fragment.highlightView.setRegion(region);
            fragment.highlightView.setVisibility(View.VISIBLE);
            // 入口放在高亮区域下方
            ((ConstraintLayout.LayoutParams) fragment.floatingEntry.getLayoutParams()).topMargin = (int) rect.bottom - DensityUtil.dp2px(10.0F);
            fragment.floatingEntry.setVisibility(View.VISIBLE);
            // The click listener is attached each time the highlight is shown.
            fragment.floatingEntry.setOnClickListener(new FloatingEntryClickListener(fragment));
        }
    }

    /**
     * Reports one exposure event for each visible, on-screen offer in the range from the first to
     * the last visible position, skipping two special product ids.
     */
    public static void reportExposure(RecommendFragment fragment, RecyclerView view, List list) {
        if (view != null && list != null && !list.isEmpty()) {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            int first;
            int last;
            // GridLayoutManager extends LinearLayoutManager, so both grids this fragment creates
            // take this branch.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                first = manager.findFirstVisibleItemPosition();
                last = manager.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstPositions = new int[2];
                int[] lastPositions = new int[2];
                manager.findFirstVisibleItemPositions(firstPositions);
                manager.findLastVisibleItemPositions(lastPositions);
                // Assumes two spans and takes the smaller position of both spans for the first and
                // the last.
                first = Math.min(firstPositions[0], firstPositions[1]);
                last = Math.min(lastPositions[0], lastPositions[1]);
            } else {
                // Any other layout manager gives a range of 0..0, so at most position 0 is
                // checked.
                last = 0;
                first = 0;
            }
            view.getGlobalVisibleRect(new Rect());
            // Visible-position lookups return -1 when nothing is laid out, which skips the loop;
            // for example, first 3 and last 6 check positions 3 through 6.
            if (first >= 0 && last >= first) {
                for (int position = first; position <= last; position++) {
                    // Guards against positions that are laid out but beyond the list passed in.
                    if (position < list.size()) {
                        View itemView = layoutManager.findViewByPosition(position);
                        if (itemView != null && itemView.getVisibility() == View.VISIBLE) {
                            Offer offer = (Offer) list.get(position);
                            // 解码字符串，跳过特殊条目
                            byte[] firstData = {-81, 86, -82, 86, -82, 86, -82, 86, -82, 86, -82, 86, -81};
                            byte[] firstKey = {-98, 102};
                            for (int i = 0, k = 0; i < firstData.length; i++, k++) {
                                if (k >= firstKey.length) {
                                    k = 0;
                                }
                                firstData[i] ^= firstKey[k];
                            }
                            if (!offer.productId.equals(new String(firstData, StandardCharsets.UTF_8))) {
                                byte[] secondData = {3, 33, 2, 33, 2, 33, 2, 33, 2, 33, 2, 33, 0};
                                byte[] secondKey = {50, 17};
                                for (int i = 0, k = 0; i < secondData.length; i++, k++) {
                                    if (k >= secondKey.length) {
                                        k = 0;
                                    }
                                    secondData[i] ^= secondKey[k];
                                }
                                if (!offer.productId.equals(new String(secondData, StandardCharsets.UTF_8))) {
                                    // The index comes from indexOf, which returns the first equal
                                    // offer, so it can differ from position if the list holds
                                    // duplicates.
                                    ExposureReporter.report(1, 6, offer.productId, offer.traceId, list.indexOf(offer), fragment.flipped ? 1 : 2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored on a fast click; otherwise the chat screen is always started, even when building the
     * info fails partway.
     */
    public static void openChat(RecommendFragment fragment, Activity activity, Offer offer) {
        if (!CommonsSDK.isFastClick()) {
            TaskInfo info = null;
            try {
                info = new TaskInfo();
                info.uid = offer.productId;
                info.nickname = offer.nickname;
                info.avatar = offer.avatar;
                info.country = offer.country;
                // If age is not numeric, parseInt throws and fromType keeps its default instead of
                // 1, while the fields already assigned stay set.
                info.age = Integer.parseInt(offer.age);
                info.fromType = 1;
            } catch (Exception e) {
                // 解析失败时沿用已设置的字段
            }
            ChatRoomActivity.start(activity, 0, info, 2, "");
        }
    }
 
    /**
     * Inserts the header only while the SecurePrefs flag is true; it runs from onViewCreated and
     * again on each ParamHolder event.
     */
    public final void addHeaderItem() {
        if (SecurePrefs.getInstance().getBoolean(SecurePrefs.flagKey, false)){
            if (!items.contains(headerItem)) {
                items.add(0, headerItem);
            }
        }
    }

    /**
     * Needs onViewCreated to have run first, because it uses refreshLayout, filterBar and
     * viewModel directly.
     */
    public final void loadData() {
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Keeps the filter bar showing the tab that this request is sent for.
        filterBar.setSelect(selectedTab);
        String cursor;
        String score;
        String seed;
        String extra;
        // 非首页时带上上一页的分页参数
        LiveData<Reward> pageState = viewModel.recommendFilter;
        // For later pages, the name, email, phone and address of the latest filter value are
        // reused as cursor, score, seed and extra.
        if (page != 1 && pageState != null && pageState.getValue() != null) {
            Reward value = pageState.getValue();
            cursor = value.name;
            score = value.email;
            seed = value.phone;
            extra = value.address;
        } else {
            cursor = "";
            score = "";
            seed = "";
            extra = "";
        }
        // The callback gets the view model, whose LiveData the observers registered in
        // onViewCreated read.
        PageSearchRequest request = new PageSearchRequest(page, selectedTab, cursor, score, seed, extra, new RecommendCallback(viewModel));
        HttpManager.getInstance().send(request);
        requesting = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.jo, null);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations follow the fragment's life rather than its view's, so they can fire
        // while no view exists.
        MessageBus.getDefault().register(this);
        SessionManager.instance.addListener(sessionListener);
        // Fixed for the fragment's lifetime and passed to both adapters in onViewCreated.
        userType = RandomOffsetGenerator.SingletonHolder.INSTANCE.nextValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.getDefault().unregister(this);
        SessionManager.instance.removeListener(sessionListener);
    }

    /**
     * Called through the MessageBus registration made in onCreate; it retries the header insert
     * for when the pref flag becomes true later.
     */
    public void onEventMainThread(ParamHolder holder) {
        addHeaderItem();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.bdv);
        refreshLayout = view.findViewById(R.id.bdw);
        singleColumnView = view.findViewById(R.id.bdt);
        doubleColumnView = view.findViewById(R.id.bdu);
        filterBar = view.findViewById(R.id.avx);
        highlightView = view.findViewById(R.id.afp);
        floatingEntry = view.findViewById(R.id.auj);
        filterBar.setOnClickListener(new FilterClickListener(this));
        emptyView.setVisibility(View.GONE);
        // Scoped to this fragment, so the same view model and its LiveData survive view
        // recreation.
        viewModel = new ViewModelProvider(this).get(MatchRecommendViewModel.class);

        singleColumnLayout = new GridLayoutManager(getContext(),1);
        doubleColumnLayout = new GridLayoutManager(getContext(),2);

        // Decides, per position, how many of the two spans an item takes in the double-column
        // grid.
        doubleColumnLayout.setSpanSizeLookup(new SpanSizeLookup(this));

        // The boolean selects the single-column style; each adapter gets its own listener bound to
        // this fragment.
        singleColumnAdapter = new HomeRecommendAdapter(activity, true, new CropListener(this));
        doubleColumnAdapter = new HomeRecommendAdapter(activity, false, new CropStateListener(this));

        singleColumnView.setLayoutManager(singleColumnLayout);
        doubleColumnView.setLayoutManager(doubleColumnLayout);

        singleColumnView.setAdapter(singleColumnAdapter);
        doubleColumnView.setAdapter(doubleColumnAdapter);

        doubleColumnView.addItemDecoration(new DoubleColumnDecoration(this));
        singleColumnView.addItemDecoration(new SingleColumnDecoration(this));

        // Runs before setItems so both adapters start with the header when the flag is already
        // set.
        addHeaderItem();
        
        doubleColumnAdapter.setItems(items,userType);
        singleColumnAdapter.setItems(items,userType);

        // Using the view's lifecycle owner detaches these observers when the view is destroyed,
        // while the view model lives on.
        viewModel.recommendFilter.observe(getViewLifecycleOwner(), new DispatchingObserver(this,8));
        viewModel.recommendList.observe(getViewLifecycleOwner(), new WhisperChatObserver(this,2
        ));
        refreshLayout.setOnRefreshListener(new androidx.core.view.a_2(this,16));
        singleColumnView.addOnScrollListener(new SingleColumnScrollListener(this));
        doubleColumnView.addOnScrollListener(new DoubleColumnScrollListener(this));

        // The first request uses whatever page and tab are current; on a fresh instance that is
        // page 1.
        loadData();
    }

    @Override
    public void onVisibleStart() {
        super.onVisibleStart();
        // Saves counts each time the fragment becomes visible, not only on its first showing.
        EventReporter.saveCounts(6, 356);
    }

 }
