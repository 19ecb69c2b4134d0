/*
 * Shows a wallet recharge screen: the current balance, a commodity list, a first-charge banner and
 * a carousel of banner items. onCreateView inflates the layout once and wires the retry view,
 * list, title and banners. It also registers balanceListener with SessionManager, fetches carousel
 * data, loads items and starts payment. Session change code 17 is posted to the handler to refresh
 * the first-charge banner and rebind the carousel. onDestroy unregisters the listener and clears
 * pending handler work. refreshBalance writes the session's createTime into the balance text after
 * each item result and each retry.
 */
package app.recharge2;

import app.widget.FirstChargeBannerView;

import ui.style.TextColorHelper;

import app.resource.ResourceHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.banner2.BannerView;
import app.banner2.IndicatorView;

import com.app.reseller.viewmodel.LMResellerViewModel;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.firstrecharge.WebFirstRechargeSourceType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.net5.ItemPage;

import app.session4.SessionManager;
import app.session4.DisplayConfig;

import app.recharge.RechargeClickListener;

import app.model7.ItemInfo;

import resellerapi.BannerRequest;

import com.galvatix.money.SessionTracker;

import app.pay.BasePayManager;

/**
 * 钱包充值
 */
public class WalletBannerFragment extends RechargeFragment {

    public static final int DEFAULT_CODE = 0;

    /**
     * Stays null until onCreateView runs, and refreshBalance does nothing before then.
     */
    public LMTextView balanceView = null;

    public LMTextView titleView;

    public FirstChargeBannerView bannerView;


    public BannerView carouselView;

    public LMResellerViewModel viewModel2;

    static {
        byte[] encoded = {7, -36};
        byte[] mask = {93, -110};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public WalletBannerFragment(FragmentActivity activity,
                                BasePayManager payManager,
                                SessionTracker.StateRecord recordState,
                                SessionTracker tracker) {
        super(activity, payManager, recordState, tracker, "");
    }


    /**
     * Work is posted to handler and re-checks isActivityAlive when it runs, because the fragment's
     * host may be gone by the time the post executes.
     */
    public SessionManager.ChangeListener balanceListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    // Only code 17, which ContentFragment.onProgress sends after a payment result,
                    // triggers a refresh; other codes are ignored.
                    if (what == 17) {
                        if (bannerView != null) {
                            bannerView.refreshVisibility();
                            bindBannerData();
                        }
                    }
                }
            });
        }
    };

    public final void refreshBalance() {
        if (balanceView != null) {
            // The displayed value is the session's createTime joined into a string, so 1500 shows
            // as "1500".
            long amount = SessionManager.instance.getSession().createTime;
            balanceView.setAppText("" + amount);
        }
    }

    /**
     * A retry only refreshes the balance text through the handler; it does not reload items.
     */
    @Override
    public void onRetry() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshBalance();
            }
        });
    }

    @Override
    public void onResult(ItemPage result, boolean fromCache) {
        // The base class handles the item page first, then the balance text is updated.
        super.onResult(result, fromCache);
        refreshBalance();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen once per fragment instance, because loadingView is kept;
        // startPay below runs on every view creation.
        if (loadingView == null) {
            loadingView = View.inflate(activity, R.layout.jz, null);
            balanceView = (LMTextView) loadingView.findViewById(R.id.bwe);


            View retryView = loadingView.findViewById(R.id.wa);
            retryView.setOnClickListener(v -> onRetry());
            // The retry view also serves as the base class's emptyView.
            emptyView = retryView;

            RecyclerView commodityListView = (RecyclerView) loadingView.findViewById(R.id.bwr);
            setupCommodityList(commodityListView);
            setBottomView(loadingView.findViewById(R.id.avw));

            titleView = (LMTextView) loadingView.findViewById(R.id.bwh);

            String s1 = ResourceHelper.getInstance().getString(R.string.bmt);
            String s2 = ResourceHelper.getInstance().getString(R.string.bms);

            // The highlighted middle text is built with the repeating two-byte XOR, then placed
            // between s1 and s2 and colored with R.color.ph.
            byte[] encoded = {};
            byte[] mask = {-121, 103};
            int i = 0;
            int k = 0;
            while (i < encoded.length) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
                i++;
                k++;
            }
            String highlighted = new String(encoded, StandardCharsets.UTF_8);
            int ican = TextColorHelper.NO_COLOR;
            if (titleView != null) {
                titleView.setText(TextColorHelper.buildHighlightedText(s1, highlighted, s2, R.color.ph));
            }

            // Title clicks go to a RechargeClickListener bound to this fragment.
            titleView.setOnClickListener(new RechargeClickListener(this));


            //首充入口
            bannerView = (FirstChargeBannerView) loadingView.findViewById(R.id.beh);

            carouselView = (BannerView) loadingView.findViewById(R.id.bek);

            // ViewModelProvider(this) scopes the view model to this fragment, not to its view.
            viewModel2 = new ViewModelProvider(this).get(LMResellerViewModel.class);

            FirstChargeBannerView.PositionInfo info = new FirstChargeBannerView.PositionInfo();
            info.type = WebFirstRechargeSourceType.WALLET_BANNER.getValue();
            // The WALLET_BANNER type and position 4 tell the first-charge banner where it is
            // displayed.
            info.position = 4;
            bannerView.setPoint(info);
            bannerView.refreshVisibility();

            // Registered here once and removed in onDestroy, not in onDestroyView.
            SessionManager.instance.addListener(balanceListener);
            //拉取轮播图数据
            bindBannerData();

            loadItems(true);
        }
        presenter.startPay();
        return loadingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.instance.removeListener(balanceListener);
        handler.removeCallbacksAndMessages(null);
    }

    public final void bindBannerData() {
        // A request goes out only when the session is customized and the tracker config exists,
        // has a status and is not active. For example, customized with a null config sets b true,
        // turns resellerCustomed false and returns early.
        boolean resellerCustomed = SessionManager.instance.isCustomized();
        if (resellerCustomed) {
            DisplayConfig resellerConfig = SessionManager.instance.getTracker();
            //帅选出人群
            boolean b = resellerConfig == null || resellerConfig.status == null || resellerConfig.isActive();
            if (b) {
                resellerCustomed = false;
            }
        }
        if (!resellerCustomed) {
            return;
        }

        LMResellerViewModel model = viewModel2;
        // The response is handed to the view model's onBannerResult, and the carousel is filled
        // from viewModel2.items below.
        BannerRequest request = new BannerRequest(model::onBannerResult);
        HttpManager.getInstance().send(request);
        // Each call registers a new observer tied to the current view lifecycle, so observation
        // stops when the view is destroyed.
        viewModel2.items.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                List<ItemInfo> list = (List<ItemInfo>) o;
                // A null or empty list hides the carousel instead.
                if (list != null && list.size() != 0) {
                    carouselView.setVisibility(View.VISIBLE);
                    BannerView banner = carouselView;
                    // Playback is paused while the item list is replaced and the adapter notified.
                    banner.setPlaying(false);
                    banner.items = list;
                    banner.adapter.notifyItemRangeChanged(0, list.size());
                    if (banner.items.size() > 0) {
                        ItemInfo first = banner.items.get(0);
                    }
                    if (banner.items.size() > 1) {
                        // start near the middle of the virtual range, aligned to the first item
                        int position = 1073741823;
                        banner.currentPosition = 1073741823;
                        if (banner.getDataSize() > 0) {
                            position = 1073741823 - 1073741823 % banner.items.size();
                        }
                        banner.currentPosition = position;
                        banner.recyclerView.scrollToPosition(position);
                        // Indicator dots are rebuilt and the loop started only when autoPlaying is
                        // set.
                        if (banner.autoPlaying) {
                            IndicatorView indicator = banner.indicator;
                            if (indicator != null) {
                                indicator.rebuildDots();
                            }
                            banner.startLoop();
                        }
                        banner.setPlaying(true);
                    } else {
                        // A single item is shown at position 0 with a full refresh, and playback
                        // stays off.
                        banner.currentPosition = 0;
                        banner.adapter.notifyDataSetChanged();
                    }
                } else {
                    carouselView.setVisibility(View.GONE);
                }
            }
        });
    }
}
