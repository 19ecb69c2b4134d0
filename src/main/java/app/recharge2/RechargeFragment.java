/*
 * Base screen for buying commodities: it shows a grid of items, loads them through a presenter and
 * runs two purchase paths. The RechargePresenter built in the constructor observes this fragment's
 * lifecycle. It loads the server item list, handles ordinary orders and reports back through the
 * RechargeView and PayLifecycle callbacks. A store billing client built by queryProductDetails
 * buys only the commodity whose sku matches a built-in string. Outcomes go to the optional
 * RechargeListener, and activity results are routed into the presenter's pay flow manager.
 */
package app.recharge2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.RequestViewModel;

import app.bridge.ForwardingCallback;
import app.bridge.ListenerAdapter;

import app.billing2.BillingHandler;
import app.billing2.BillingManager;

import commodity.CommodityItem;


import app.config8.MainApplication;

import app.context.AppGlobals;

import app.core.SharedState;

import app.feed4.FeedLoader;

import app.listener.CommodityClickListener;

import app.live.config.ToastUtils;

import app.net5.ItemPage;

import app.recent.ui.ResultObserver;

import app.payment2.PayResultHandler;

import app.pay.BasePayManager;

import purchase.FlowCallback;
import purchase.PurchaseLauncher;
import purchase.PurchaseVerifier;

import app.recharge.RechargeView;
import app.recharge.TouchBlocker;

import report.RechargeReporter;
import app.net5.RechargeApiRequest;
import app.net5.RechargeCallback;

import app.resource.ResourceHelper;

import app.session4.SessionManager;


import app.ui4.LayoutConstants;

import app.user.UserInfoRequest;

import app.util3.AttributionTracker;
import app.util3.LaunchTracker;

import app.util5.PayLifecycle;

import com.android.billingclient.api.SkuDetails;
import com.galvatix.money.RechargePresenter;
import com.galvatix.money.SessionTracker;
import com.galvatix.money.SessionTracker.StateRecord;
import com.galvatix.money.adapter.CommodityAdapter;
import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.run.GridSpaceItemDecoration;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public abstract class RechargeFragment extends BaseFra implements RechargeView, PayLifecycle {

    public static final int DEFAULT_VALUE = 0;

    public final RechargePresenter presenter;
    public RequestViewModel viewModel;

    public View loadingView = null;
    public View bottomView = null;
    public RecyclerView commodityList = null;
    public View emptyView;
    public CommodityAdapter adapter = null;
    public GridSpaceItemDecoration gridDecoration;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean isFullScreen;
    public int rechargeType;
    /**
     * Only this request code is claimed by canHandleCode; subclasses may change it.
     */
    public int rechargeRequestCode = 1004;

    public short channelId;

    /**
     * Optional receiver of purchase success, error and dismiss events; every use checks it for
     * null first.
     */
    public RechargeListener listener;

    public BillingHandler billingClient;
    /**
     * Filled by the billing query callback; launchPurchase only ever looks at its first entry.
     */
    public final List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Set to true when the billing path is chosen, so presenter progress and error callbacks are
     * ignored until a later click of another item clears it again.
     */
    public boolean isSkipCallbacks = false;

    public StateRecord config;

    public CommodityItem pendingCommodity;

    public RechargeFragment(FragmentActivity activity, BasePayManager payManager, StateRecord config, SessionTracker sessionTracker, String trackChannel) {
        this.config = config;
        // isFullScreen, rechargeType and channelId still hold their defaults (false, 0, 0) here,
        // and primitives are passed by value, so assigning those fields later does not reach the
        // presenter.
        presenter = new RechargePresenter(activity, payManager, mainHandler, isFullScreen, rechargeType, channelId, config, sessionTracker, this, trackChannel);
        // Registering the presenter as a lifecycle observer lets it follow this fragment's
        // lifecycle events without further calls from here.
        getLifecycle().addObserver(presenter);
    }

    public SessionManager.ChangeListener messageListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int type) {
            // Only change type 7 triggers a retry; every other type is ignored.
            if (type == 7) {
                onRetry();
            }
        }
    };

    @Override
    public void onRetry() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Added here and removed in onDetach, so the session listener lives exactly as long as the
        // fragment is attached.
        SessionManager.instance.addListener(messageListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = RechargePresenter.logTag;
        LaunchTracker tracker = LaunchTracker.getInstance(AppGlobals.application.getApplicationContext());
        // Decode the obfuscated event name.
        byte[] data = {47, -40, 62, -45, 56, -23, 56, -45, 41, -34, 43, -60, 45, -45, 21, -58, 43, -47, 47};
        byte[] key = {74, -74};
        // Each byte is XOR-ed with the two key bytes in turn (index 0 with key[0], 1 with key[1],
        // 2 with key[0], and so on) to build the event name logged below.
        for (int i = 0, j = 0; i < 19; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        tracker.logEvent(new String(data, StandardCharsets.UTF_8), null, null);
        // A commodity already held by the shared FeedLoader holder is reused; when it is null,
        // onViewCreated fetches one instead.
        pendingCommodity = FeedLoader.Holder.instance.config;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(RequestViewModel.class);
        // Both observers are tied to the view lifecycle, so they stop receiving results once the
        // view is destroyed even if the fragment lives on.
        viewModel.submitLiveData.observe(getViewLifecycleOwner(), new ResultObserver(this, 6));
        viewModel.deleteLiveData.observe(getViewLifecycleOwner(), new app.dialog.actions.ResultObserver(this, 6));
        CommodityItem commodity = pendingCommodity;
        if (commodity == null) {
            // SkuUpdateListener later stores the delivered commodity and calls queryProductDetails
            // with its sku, which ends in the same state as the else branch.
            UserInfoRequest request = new UserInfoRequest(new SkuUpdateListener(this));
            HttpManager.getInstance().send(request);
        } else {
            queryProductDetails(new String[]{commodity.sku});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending post on the shared handler, including work queued by
        // SkuUpdateListener or the presenter, so nothing runs against a destroyed fragment.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SessionManager.instance.removeListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refreshDelayed(500);
        }
    }

    @Override
    public void onProgress(int code, int merchIndex, long productId) {
        // While the billing path is active, presenter results are ignored so they cannot produce a
        // second toast or dialog.
        if (isSkipCallbacks) return;

        // Only code 0 counts as success for the listener; any other code is reported instead, yet
        // the toast and dialog below follow in both cases.
        if (code == 0) {
            if (listener != null) {
                listener.onPurchaseSuccess(code, merchIndex, productId);
            }
        } else {
            RechargeReporter.reportResult(code, merchIndex, productId);
        }
        ToastUtils.showToastRes(MainApplication.instance, R.string.biu, Toast.LENGTH_SHORT);

        if (isActivityAlive()) {
            String key = OneButtonWithTitleContentDialog.PARAM_KEY;
            String title = ResourceHelper.getInstance().getString(R.string.aya);
            String content = ResourceHelper.getInstance().getString(R.string.axz);
            DialogDismissListener callback = new DialogDismissListener(this);
            OneButtonWithTitleContentDialog.Param param = new OneButtonWithTitleContentDialog.Param();
            param.title = title;
            param.content = content;
            param.firstButtonContent = null;
            // Pressing the dialog's button goes through DialogDismissListener to
            // listener.onDismiss, which for DialogRechargeListener closes the recharge dialog.
            OneButtonWithTitleContentDialog.newInstance(param, callback).showDialog(getChildFragmentManager(), "");
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        if (isSkipCallbacks) return;

        if (listener != null) {
            listener.onPurchaseError(code, errorMsg);
        }
        ToastUtils.showToastRes(MainApplication.instance.getApplicationContext(), R.string.axy, Toast.LENGTH_LONG);
    }

    @Override
    public void onResult(ItemPage config, boolean isRefresh) {
        // Emptiness comes from the presenter's own commodityInfo, not from the config argument;
        // without a presenter the screen counts as empty.
        boolean isEmpty = true;
        if (presenter != null) {
            ItemPage commodityConfig = presenter.commodityInfo;
            int size = commodityConfig != null && commodityConfig.items != null
                    ? commodityConfig.items.size() : 0;
            isEmpty = size == 0;
        }
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (commodityList != null) {
            // INVISIBLE rather than GONE keeps the list's layout space while the empty view is
            // shown.
            commodityList.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }
        if (!isEmpty) {
            // These calls throw NullPointerException if the singletons or the adapter are missing,
            // so setupCommodityList must have run before a non-empty result arrives.
            Objects.requireNonNull(AttributionTracker.getInstance());
            Objects.requireNonNull(SharedState.getInstance());
            Objects.requireNonNull(adapter);
            // The adapter is refilled only when this page has items; an empty page keeps the
            // previous rows.
            if (config != null && config.items != null && !config.items.isEmpty()) {
                adapter.items.clear();
                CommodityItem pinned = adapter.headItem;
                if (pinned != null) {
                    // The pinned head item always sits at index 0, e.g. a head plus 4 page items
                    // gives 5 rows.
                    adapter.items.add(0, pinned);
                }
                adapter.items.addAll(config.items);
                adapter.notifyDataSetChanged();
            }

            // commodityList is assumed non-null here, which setupCommodityList provides.
            if (commodityList.getAdapter() != null) {
                commodityList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (bottomView != null) {
            // The bottom view carries TouchBlocker from setBottomView, so showing it during
            // loading covers the screen while a load is in flight.
            bottomView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean canHandleCode(int requestCode) {
        if (presenter != null) {
            BasePayManager payManager = presenter.payProcessor;
        }
        // Only the request code decides; the pay manager plays no part in the answer.
        return requestCode == rechargeRequestCode;
    }

    @Override
    public void onResult(int requestCode, int protoOrdinal, @Nullable Intent data) {
        if (presenter != null) {
            // Assumes the presenter's payProcessor is present; only the flow manager is checked
            // for null.
            PayResultHandler manager = presenter.payProcessor.payFlowManager;
            if (manager != null) {
                manager.dispatchActivityResult(requestCode, protoOrdinal, data);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            boolean handled = false;
            // Before forwarding, the presenter's pay callback is told onMuteChanged(false, "") on
            // every activity result.
            if (presenter.payCallback != null) {
                presenter.payCallback.onMuteChanged(false, "");
            }

            BasePayManager payManager = presenter.payProcessor;
            if (payManager != null) {
                PayResultHandler manager = payManager.payFlowManager;
                if (manager != null) {
                    manager.dispatchActivityResult(requestCode, resultCode, data);
                }
                // super is called only when a pay manager exists; with no presenter or pay manager
                // the result is dropped entirely.
                handled = true;
            }

            if (handled) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Asks the server for this pay channel's commodity page; the presenter gets it through RechargeCallback. */
    public void loadItems(boolean fresh) {
        int channel = presenter.payProcessor.getResultCode();
        // The flag is inverted on the way in: a fresh load passes false and a non-fresh load
        // passes true.
        HttpManager.getInstance().send(new RechargeApiRequest(channel, new RechargeCallback(presenter, rechargeType), !fresh));
    }

    public void setBottomView(@NonNull View view) {
        bottomView = view;
        bottomView.setOnTouchListener(TouchBlocker.instance);
    }

    public void setupCommodityList(@NonNull RecyclerView recyclerView) {
        commodityList = recyclerView;
        // The grid is 6 spans wide; the decoration gets 3 together with the large and small
        // spacing values.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        commodityList.setLayoutManager(layoutManager);
        gridDecoration = new GridSpaceItemDecoration(3, LayoutConstants.spacingLarge, LayoutConstants.spacingSmall);
        commodityList.addItemDecoration(gridDecoration);
        adapter = new CommodityAdapter(new ShopActionListener(this) {
            @Override
            public void onItemClick(CommodityItem commodity) {
                // Decode the obfuscated sku to compare with.
                byte[] data = {-87, -80, -80, -78, -84, -92, -101, -74, -76, -114, -78, -72, -76, -114, -9, -31};
                byte[] key = {-60, -47};
                // Same alternating two-byte XOR as in onCreate, giving the sku that selects the
                // store billing path.
                for (int i = 0, j = 0; i < 16; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                if (new String(data, StandardCharsets.UTF_8).equals(commodity.sku)) {
                    // The matching item bypasses the presenter and buys through the billing
                    // client, and presenter callbacks are silenced for as long as this flag stays
                    // true.
                    isSkipCallbacks = true;
                    launchPurchase(commodity);
                } else {
                    isSkipCallbacks = false;
                    // Every other item is ordered through the presenter, with its callbacks
                    // re-enabled.
                    presenter.consumeOrder(commodity);

                    try {
                        if (RechargeFragment.this instanceof HalfScreenPage) {
                            // index and count must parse as integers; a parse failure is caught
                            // below and only skips the report, not the order placed above.
                            int merchIndex = Integer.parseInt(commodity.index);
                            int productId = Integer.parseInt(commodity.count);
                            RechargeReporter.reportPurchase(2, config.code, 1,
                                    merchIndex, productId, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        commodityList.setAdapter(adapter);
    }

    public void launchPurchase(CommodityItem commodity) {
        // Returns silently when the billing client is not built yet or the details query has not
        // delivered any entries.
        if (billingClient == null) return;
        if (skuDetailsList.size() == 0) return;

        SkuDetails skuDetails = skuDetailsList.get(0);
        // Only the first queried SkuDetails is tried, and its sku must equal the clicked
        // commodity's sku or nothing is launched.
        if (!skuDetails.getSku().equals(commodity.sku)) return;

        ((BillingManager) billingClient).launch(activity, skuDetails, b -> b.setDeveloperId(rechargeType).build());
    }

    public FlowCallback<Boolean> successFlag;
    public FlowCallback<String> errorMessage;

    /**
     * Each call builds a new billing client that replaces the previous one and wires this
     * fragment's launcher and verifier adapters into it, then starts the details query
     * asynchronously.
     */
    public final void queryProductDetails(String[] productIds) {
        BillingHandler.Builder builder = new BillingHandler.Builder(activity);
        builder.skuList = Arrays.asList(productIds);
        builder.purchaseLauncher = purchaseCallback;
        builder.purchaseVerifier = rechargeCallback;
        billingClient = builder.build();
        ((BillingManager) billingClient).querySkuDetails((result, detailsList) -> {
            // An empty result (or a failed query's null) leaves previously loaded details in place.
            if (detailsList != null && !detailsList.isEmpty()) {
                skuDetailsList.clear();
                skuDetailsList.addAll(detailsList);
            }
        });
    }

    /**
     * Both adapters wrap this fragment and are set as field initializers before any constructor
     * body runs, so they exist by the time queryProductDetails can be called.
     */
    public PurchaseVerifier rechargeCallback = new ForwardingCallback(this);

    public PurchaseLauncher purchaseCallback = new ListenerAdapter(this);

    /**
     * Receives the outcomes of the presenter purchase path; DialogRechargeListener implements it
     * to pass them on to a dialog's pay callback.
     */
    public interface RechargeListener {

        void onPurchaseSuccess(int code, int merchIndex, long productId);

        void onPurchaseError(int code, String errorMsg);

        void onDismiss();
    }

}
