/*
 * Hosts the gift panel: a tabbed ViewPager2 of gift pages, a recharge and coin header, and a send
 * panel. It reads its scene, room id, background flag and gift parameters from the argument bundle
 * when the view is created. setHidden shows or hides the fragment through the parent fragment
 * manager, and each show refreshes the balance. Balance responses land in the ViewModel's
 * balanceData, which the view observes. Gift results are passed to eventListener only while the
 * fragment is resumed.
 */
package com.lorvavan.letter.gift;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.remote.AudienceListRequest;
import app.sync.ClickHandler;
import codec.StringDecoder;
import codec.DecoderHolder;
import gift.ChatGiftObservable;
import app.model6.ItemGroup;
import chat.gift.ui.EmptyClickListener;
import chat.gift.ui.GiftCallback;
import chat.gift.ui.GiftPagerCallback;
import chat.gift.panel.GiftSendPanel;
import app.bridge.ListenerAdapter;
import logging.GiftLogger;
import app.dialog.actions.DispatchingObserver;
import app.dialog.actions.ResultObserver;
import app.net.request.SessionManager;
import tabs.TabStrip;
import app.dispatch3.TaskInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ChatGiftPanelFragment extends Fragment implements IChatGiftInfo {

    public static final String TAG;
    public static final String KEY_GIFT_PARAMS;
    public static final String KEY_SCENE;
    public static final String KEY_SHOW_BACKGROUND;
    public static final String KEY_ROOM_ID;

    static {
        // The bundle keys are produced once, at class load, by the shared decoder. Whoever builds
        // this fragment's arguments must use these same constants, since onViewCreated reads the
        // bundle with them.
        StringDecoder decoder = DecoderHolder.DEFAULT;
        KEY_GIFT_PARAMS = decoder.decode(new byte[]{}, new byte[]{});
        KEY_SCENE = decoder.decode(new byte[]{},
                new byte[]{});
        KEY_ROOM_ID = decoder.decode(new byte[]{}, new byte[]{});
        KEY_SHOW_BACKGROUND = decoder.decode(new byte[]{},
                new byte[]{});
        TAG = ChatGiftPanelFragment.class.getCanonicalName();
    }

    public View rootView;

    public TaskInfo giftParams;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public VisibilityListener visibilityListener;
    public final ChatGiftObservable observable = new ChatGiftObservable();
    public final GiftSendPanel tabHelper = new GiftSendPanel();
    public List<ItemGroup> tabs = null;
    /**
     * Default scene, kept when the arguments carry no scene.
     */
    public int scene = SendGiftMessageV2.SendGiftScene.Letter.getValue();
    public String roomId = "";
    public boolean hidden = true;
    public int currentTab = 0;
    /**
     * Tracks onResume and onPause so that notifyGiftResult can drop events while the fragment is
     * not in the foreground.
     */
    public boolean resumed;
    public boolean showBackground = false;
    //viewmodel
    public ChatGiftPanelViewModel viewModel;

    public View bottomView;
    public ViewPager2 viewPager;
    public TabStrip tabLayout;
    public GiftCallback eventListener;
    public IChatGiftRechargePresenter rechargePresenter;
    public ChatGiftPanelAdapter pagerAdapter;

    /**
     * setHidden calls this with the inverse of its flag, so true means the panel is being shown.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    @Override
    public GiftCallback getGiftStore() {
        return eventListener;
    }

    @Override
    public ChatGiftObservable getGiftManager() {
        return observable;
    }

    @Override
    public ChatGiftPanelViewModel getViewModel() {
        // Null until onAttach has run.
        return viewModel != null ? viewModel : null;
    }

    @Override
    public int getSelectedTab() {
        return scene;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    /**
     * Does nothing beyond logging until onViewCreated has set rootView, and the hidden field is
     * not updated in that case either. The listener is told before the fragment transaction runs.
     */
    public void setHidden(boolean hidden) {
        // log text is decoded with a repeating XOR key
        byte[] message = {};
        byte[] messageKey = {-114, 87};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        GiftLogger.log(TAG, new String(message, StandardCharsets.UTF_8) + hidden, true);
        if (rootView == null) {
            return;
        }

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(!hidden);
        }

        FragmentManager manager = getParentFragmentManager();

        this.hidden = hidden;
        if (!hidden) {
            // Showing commits asynchronously and tolerates a state that is already saved. Hiding
            // uses commitNow, so the fragment is hidden by the time this method returns.
            manager.beginTransaction().show(this).commitAllowingStateLoss();
            // Gives the panel root focus once it is visible.
            rootView.requestFocus();

            // A fresh balance request is sent on every show. The VIDEO scene passes 5 and every
            // other scene passes 2, and the response is written into viewModel.balanceData.
            if (scene == SendGiftMessageV2.SendGiftScene.VIDEO.getValue()) {
                SessionManager.ApiRequest audienceRequest = new AudienceListRequest(5);
                audienceRequest.liveData = viewModel.balanceData;
                HttpManager.getInstance().send(audienceRequest);
            } else {
                SessionManager.ApiRequest audienceRequest = new AudienceListRequest(2);
                audienceRequest.liveData = viewModel.balanceData;
                HttpManager.getInstance().send(audienceRequest);
            }
        } else {
            manager.beginTransaction().hide(this).commitNow();
        }

        byte[] doneMessage = {};
        byte[] doneKey = {-103, -70};
        for (int i = 0, k = 0; i < doneMessage.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            doneMessage[i] ^= doneKey[k];
        }
        GiftLogger.log(TAG, new String(doneMessage, StandardCharsets.UTF_8), false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to this fragment, so the same ViewModel survives configuration changes. It is
        // created before onViewCreated, which dereferences it.
        viewModel = new ViewModelProvider(this).get(ChatGiftPanelViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.ij, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        Bundle parameters = getArguments();

        // Values are overwritten only when a bundle exists. A missing key falls back to the Letter
        // scene, false and an empty room id. getParcelable returns null when its key is absent, so
        // giftParams can be null.
        if (parameters != null) {
            TaskInfo arguments = parameters.getParcelable(KEY_GIFT_PARAMS);
            int scene = parameters.getInt(KEY_SCENE,
                    SendGiftMessageV2.SendGiftScene.Letter.getValue());
            boolean showBackground = parameters.getBoolean(KEY_SHOW_BACKGROUND, false);
            String roomId = parameters.getString(KEY_ROOM_ID, "");
            giftParams = arguments;
            this.scene = scene;
            this.showBackground = showBackground;
            this.roomId = roomId;
        }


        View giftPanel = rootView;
        if (showBackground) {
            // 0x4D000000 is black at alpha 0x4D (77 of 255, about 30%), giving a translucent dim
            // behind the panel.
            giftPanel.setBackgroundColor(0x4D000000);
        }
        LMTextView rechargeView = giftPanel.findViewById(R.id.adv);
        // Taps on the root go to ClickHandler. The acv view gets a do-nothing listener, which
        // makes it clickable, so taps inside it are consumed there and never reach the root.
        giftPanel.setOnClickListener(new ClickHandler(this, 10));
        giftPanel.findViewById(R.id.acv).setOnClickListener(EmptyClickListener.INSTANCE);

        bottomView = rootView.findViewById(R.id.ado);

        // The presenter is bound to the view and then added as a lifecycle observer, so that its
        // ON_DESTROY cleanup runs with this fragment.
        ChatGiftRechargeUIPresenter presenter = new ChatGiftRechargeUIPresenter();
        rechargePresenter = presenter;
        presenter.bind(rootView, this);
        getLifecycle().addObserver(rechargePresenter);

        viewPager = rootView.findViewById(R.id.acz);

        // Stops the pager from saving and restoring its own state, so it starts fresh each time
        // the view is created.
        viewPager.setSaveEnabled(false);
        viewPager.registerOnPageChangeCallback(new GiftPagerCallback(this));
        // The adapter starts with no tab list, so getItemCount reports 0 until tabs are supplied.
        pagerAdapter = new ChatGiftPanelAdapter(
                this,
                null,
                observable,
                new androidx.core.view.a_2(this, 12),
                new ChatGiftPanelHostImpl(this));
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabStrip) rootView.findViewById(R.id.acx);
        tabLayout.setViewPager(viewPager);
        // Passes the current tabs field, which is still null here unless it was assigned earlier,
        // and selects index 0.
        tabLayout.setTabs(tabs, 0);
        tabLayout.setOnTabClickListener(new ListenerAdapter(this));

        tabHelper.bindView(rootView, this);

        // Initial balance fetch, using the same scene rule as setHidden: VIDEO passes 5, anything
        // else passes 2.
        if (scene == SendGiftMessageV2.SendGiftScene.VIDEO.getValue()) {
            SessionManager.ApiRequest audienceRequest = new AudienceListRequest(5);
            audienceRequest.liveData = viewModel.balanceData;
            HttpManager.getInstance().send(audienceRequest);
        } else {
            SessionManager.ApiRequest audienceRequest = new AudienceListRequest(2);
            audienceRequest.liveData = viewModel.balanceData;
            HttpManager.getInstance().send(audienceRequest);
        }

        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed, even though the ViewModel outlives it.
        viewModel.balanceData.observe(getViewLifecycleOwner(), new ResultObserver(this, 3));
        viewModel.visibleState.observe(getViewLifecycleOwner(), new DispatchingObserver(this, 5));
    }

    @Override
    public TaskInfo getUserProfile() {
        return giftParams;
    }

    @Override
    public void notifyGiftResult(short code, int id, String gift) {
        // Results arriving while paused are discarded rather than queued.
        if (!resumed) {
            return;
        }
        GiftCallback store = eventListener;
        if (store != null) {
            // Only code and id are forwarded; the gift string is replaced by null.
            store.onGiftEvent(code, id, null);
        }
    }

}
