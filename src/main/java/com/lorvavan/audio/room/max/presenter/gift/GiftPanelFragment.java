/*
 * Gift panel dialog shown in a room. onPreCreate binds the panel views, builds the tab pager and
 * the send, recharge and receiver managers, starts the countdown manager, and observes gifts from
 * a GiftPanelViewModel shared through the owner's base fragment. As IGiftInfo it answers those
 * managers' queries for room id, gift map, owner, lifecycle and activity, and it forwards sent
 * gifts to the controller held by observableProxy. owner must be set before onPreCreate runs. The
 * resumed flag, toggled by the pre-dismiss and pre-cancel hooks, gates opening recharge.
 */
package com.lorvavan.audio.room.max.presenter.gift;

import app.widget.FirstChargeBannerView;
import app.widget.NobleInfoView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.bridge.ClickDispatcher;
import app.bridge.ForwardingCallback;
import app.gift.GiftPanelController;
import app.gift.GiftPanelListener;
import app.model6.ExtendedItemInfo;
import app.model6.ItemGroup;
import app.model6.ItemInfo;
import app.model7.RoomState;
import app.modules.ModuleHostDelegate;
import app.recent.ui.ResultObserver;
import app.render.ActionRunnable;
import app.session4.SessionManager;
import app.tabs.TabStripView;
import app.whisper.model2.IndexedRef;
import app.whisper.model2.WhisperPayload;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.audio.room.max.presenter.gift.countdown.CountDownManager;
import com.lorvavan.audio.room.max.presenter.gift.observable.GiftPanelObservableProxy;
import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftInfo;
import com.lorvavan.audio.room.max.presenter.gift.presenter.panel.GiftPanelAdapter;
import com.lorvavan.audio.room.max.presenter.gift.presenter.recharge.IGiftRechargePresenter;
import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.GiftPanelSendGiftManager;
import com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.IReceiveGiftUserManager;
import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;
import com.lorvavan.audio.room.max.presenter.recharge.BaseRechargePresenter;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.GiftPanelSource;

import gift2.DispatchClickListener;
import gift2.EmptyClickListener;
import gift2.GiftPanelDismissCallback;
import gift2.GiftPanelLayoutListener;
import gift2.GiftPanelPageListener;
import gift2.GiftPanelShowCallback;
import gift2.GiftPanelShowListener;
import gift2.RechargeCallbackImpl;
import gift2.RechargeListener;
import gift2.BooleanConsumer;

import gift.ChatGiftObservable;

import app.window.WindowHost;

import java.util.List;
import java.util.Map;

import controller.DefaultDialogController;

public class GiftPanelFragment extends LMDialogFragmentProxy implements IGiftInfo {

    /**
     * Tab index selected when the tab strip is first filled.
     */
    public static final int DEFAULT_INDEX = 0;

    public GiftPanelViewModel viewModel;

    public String actorId;
    public String roomId;
    /** The H5 page path that the noble button opens (hidden). */
    public String roomData = codec.DecoderHolder.decode(new byte[]{}, new byte[]{});
    public View rootView;
    public ModuleHostDelegate owner;
    public String sessionId;

    public NobleInfoView giftButton;

    public LMTextView tipView;

    public ViewPager2 viewPager;
    public TabStripView tabLayout;
    public GiftPanelAdapter pagerAdapter;
    /**
     * False after onPreDismiss and true after onPreCancel; it starts false, and jumpToRecharge
     * acts only while it is true.
     */
    public boolean resumed;

    public boolean firstShow = true;
    public GiftPanelSource giftPanelSource;

    public final ChatGiftObservable bridge = new ChatGiftObservable();

    public final GiftPanelSendGiftManager sendGiftManager = new GiftPanelSendGiftManager();
    public IReceiveGiftUserManager receiveUserManager;

    /**
     * Replaced in onPreCreate by the view model's map, so both refer to one map once the panel is
     * built.
     */
    public Map<String, IndexedRef> giftMap = new ArrayMap<>();

    public GiftPanelObservableProxy observableProxy = new GiftPanelObservableProxy();
    public WhisperPayload panelListener;

    public IGiftRechargePresenter rechargePresenter;
    public RechargeListener rechargeListener;
    public boolean pendingDismiss;
    public FirstChargeBannerView userListView;

    /**
     * Posts the delayed tab scroll of scrollTabTo.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    public final CountDownManager countDownManager = new CountDownManager();

    public View emptyView;

    /**
     * Passed to setTabs in onPreCreate, so it must be assigned before then for the strip to get
     * tabs at creation.
     */
    public List<ItemGroup> tabs = null;

    /**
     * Gift sending starts in multi mode.
     */
    public SendGiftModel sendModel = SendGiftModel.Multi;

    @Override
    public ChatGiftObservable getGiftPanelConfig() {
        return bridge;
    }

    @Override
    public Map< String, IndexedRef> getGiftMap() {
        // Null before onPreCreate has obtained the view model.
        if (viewModel != null) {
            return viewModel.itemMap;
        }
        return null;
    }

    @Override
    public IReceiveGiftUserManager getReceiveGiftUserManager() {
        return receiveUserManager;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Scoped to the owner's base fragment rather than this dialog, so the gift data lives with
        // that fragment; owner must be non-null here.
        viewModel = new ViewModelProvider(owner.getBaseFragment()).get(GiftPanelViewModel.class);

        Dialog2 dialog = ((DefaultDialogController) getDialogHelper()).dialog;
        WindowHost contentView;
        View view;
        // rootView is null when the dialog or its window is missing, and every lookup below needs
        // it set.
        if (dialog != null && (contentView = dialog.window) != null) {
            view = contentView.getView();
        } else {
            view = null;
        }
        rootView = view;
        getLifecycle().addObserver(observableProxy);

        tipView = (LMTextView) rootView.findViewById(R.id.adv);
        tipView.getViewTreeObserver().addOnGlobalLayoutListener(new GiftPanelLayoutListener(this));

        rootView.setOnClickListener(EmptyClickListener.INSTANCE);
        rootView.findViewById(R.id.acv).setOnClickListener(DispatchClickListener.NO_OP);

        giftButton = (NobleInfoView) rootView.findViewById(R.id.adq);
        giftButton.setOnClickListener(new ClickDispatcher(this, 4));

        observableProxy.addListener(new GiftPanelShowListener(this));

        userListView = (FirstChargeBannerView) rootView.findViewById(R.id.beh);
        userListView.refreshVisibility();
        userListView.setOnUserClickListener(new GiftPanelDismissCallback(this));


        emptyView = rootView.findViewById(R.id.ado);

        rechargePresenter = IGiftRechargePresenter.newInstance();
        rechargePresenter.initialize(rootView, this);
        // The recharge presenter is initialized with the root view before it starts following this
        // dialog's lifecycle.
        getLifecycle().addObserver(rechargePresenter);

        viewPager = (ViewPager2) rootView.findViewById(R.id.acz);
        viewPager.registerOnPageChangeCallback(new GiftPanelPageListener(this));

        // The adapter shares the bridge with this panel and receives the countdown manager before
        // it is attached to the pager.
        pagerAdapter = new GiftPanelAdapter(getChildManager(), getLifecycle(), null, bridge, new ForwardingCallback(this), new GiftPanelHostImpl(this));
        pagerAdapter.countDownManager = countDownManager;
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabStripView) rootView.findViewById(R.id.acx);
        tabLayout.setViewPager(viewPager);
        tabLayout.setTabs(tabs, DEFAULT_INDEX);
        tabLayout.setOnTabClickListener(new GiftPanelShowCallback(this));

        sendGiftManager.initialize(rootView, this);

        // getReceiveGiftUserManager returns null until this runs.
        receiveUserManager = IReceiveGiftUserManager.newInstance();
        receiveUserManager.initialize(rootView, this);

        if (viewModel != null) {
            giftMap = viewModel.itemMap;
            // Gifts are observed with this dialog as lifecycle owner, so LiveData stops delivering
            // updates once the dialog is destroyed.
            viewModel.gifts.observe(this, new ResultObserver(this, 2));
            viewModel.fetchGifts(roomId, sessionId, false);
        }

        // Started here, then registered so the lifecycle can reach it; clearState also destroys
        // it.
        countDownManager.start();
        getLifecycle().addObserver(countDownManager);
    }

    @Override
    public String getSessionId() {
        return actorId;
    }

    @Override
    public ModuleHostDelegate getGiftRepository() {
        return owner;
    }

    @Override
    public void onPreShow() {

    }

    @Override
    public void onPreDismiss() {
        resumed = false;
    }

    @Override
    public void onPreCancel() {
        resumed = true;
    }

    @Override
    public RoomState getGiftManager() {
        // Null when no owner has been set.
        return owner == null ? null : owner.getRoomConfig();
    }

    @Override
    public void onCoinGiftSent(ItemInfo giftInfo, long numberOfRound) {

        // The gift is dropped when no panel controller is attached to the proxy.
        GiftPanelController giftPanelSource = observableProxy.panelSource;

        if (giftPanelSource != null) {
            giftPanelSource.dispatchCoinGiftSent(giftInfo, numberOfRound);
        }
    }

    @Override
    public void onBagGiftSent(ExtendedItemInfo giftInfo, int numberOfRound) {

        GiftPanelController giftPanelSource = observableProxy.panelSource;

        if (giftPanelSource != null) {
            giftPanelSource.dispatchBagGiftSent(giftInfo, numberOfRound);
        }
    }

    @Override
    public void addGiftPanelListener(GiftPanelListener listener) {
        // The proxy is created with the fragment, so listeners added before onPreCreate are kept.
        if (observableProxy != null) {
            observableProxy.addListener(listener);
        }
    }

    @Override
    public Activity getActivity() {
        // The dialog's context must be an Activity, since it is cast without a check.
        return (Activity) context;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    public final void refreshGiftButton() {
        // Does nothing before onPreCreate binds the button.
        if (giftButton == null) {
            return;
        }
        // Reflects the session's special state only when called (a special session has no gift
        // button, as in the video chat); call again when that state changes.
        if (SessionManager.instance.getSession().isSpecial()) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
    }

    public void clearState() {
        // The dialog is dismissed first. Then firstShow is reset so the next show is handled as a
        // first show, and the countdown manager and the listener proxy are released.
        dismiss();
        firstShow = true;
        giftPanelSource = null;
        if (countDownManager != null) {
            countDownManager.onDestroy();
        }
        if (observableProxy != null) {
            observableProxy.release();
        }
    }

    @Override
    public void refreshGiftPanel() {
        // Only the send manager's combo state is reset.
        sendGiftManager.cleanCombo();
    }

    public final void scrollTabTo(int index) {
        if (viewPager == null) return;
        if (pagerAdapter == null) return;
        // For example, with 3 pages index 3 returns here, while index 2 is scrolled to after a 100
        // ms delay.
        if (pagerAdapter.getItemCount() <= index) return;

        mainHandler2.postDelayed(new ActionRunnable(this, index, 2), 100);
    }

    @Override
    public void jumpToRecharge(short from, int pos, String play) {

        // Opening recharge needs the resumed flag and a recharge listener; without either the call
        // does nothing.
        if (!resumed) {
            return;
        }
        if (rechargeListener == null) {
            return;
        }
        // The listener is cast to RechargeCallbackImpl, whose outer instance supplies the module
        // manager used to find the recharge module; a missing module means no dialog is shown.
        RechargeCallbackImpl callback = (RechargeCallbackImpl) rechargeListener;
        BaseRechargePresenter rechargeModule = (BaseRechargePresenter) callback.this$0.moduleManager.getModule(ModuleType.Recharge);
        if (rechargeModule != null) {
            // The recharge result is routed back through BooleanConsumer.
            rechargeModule.showRechargeDialog(pos, null, new BooleanConsumer(callback));
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // The panel is full width and sized to its content, with the show and dismiss callbacks
        // wired, shadow enabled, cancelable and no background dimming.
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.in, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.showListener = new GiftPanelShowCallback(this);
        builder.dismissListener = new GiftPanelDismissCallback(this);
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder, 2);
        typedBuilder.shadowEnabled = true;
        typedBuilder.setCancelable(true);
        typedBuilder.dimAmount = 0.0F;
        return typedBuilder.build();
    }

    @Override
    public void onSaveDialogState(@NonNull Bundle bundle) {
        // nothing to save
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The dialog itself is the lifecycle owner given to the panel's managers.
        return this;
    }
}
