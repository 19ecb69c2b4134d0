/*
 * Keeps the list of on-mic users who may receive a gift and shows it as a horizontal row with a
 * select-all toggle above the gift panel. initialize must run first: it registers for panel
 * events, binds the views, and registers with the beam operations that supply the mic list. Each
 * panel show rebuilds the list from that mic list and each hide clears it. The select-all toggle
 * flips every entry's selected flag, copies the list into the adapter and refreshes the panel.
 * getSendGiftTargetInfoList then returns the entries still selected.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftInfo;
import com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager.adapter.GiftPanelTopAdapter;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.GiftPanelSource;

import app.giftpanel.GiftPanelTopItemListener;
import app.modules.ModuleHostDelegate;
import app.room.callback.BeamRoomOperations;
import app.session4.SessionManager;
import app.room.presenter.PresenterContext;
import app.whisper.model2.WhisperPayload;

import java.util.ArrayList;
import java.util.List;

/**
 * 禮物面板上方收禮用戶展示區域
 */
public class SendGiftUserManager extends IReceiveGiftUserManager {

    /**
     * Source of the mic user list; it stays null when the gift repository or its panel manager is
     * missing, and then every show hides the row.
     */
    private BeamRoomOperations mVCallHandle;
    private SendGiftModel mSendGiftMode = SendGiftModel.Multi;
    /**
     * Master receiver list; the adapter receives the same entry objects, so the selected flags set
     * here are the ones the row shows and getSendGiftTargetInfoList reads.
     */
    private List<WhisperPayload> mReceiveGiftUserInfoList = new ArrayList<>();

    /**
     * Set by the select-all tap and cleared on hide; the selection checks below read the entries'
     * flags and the toggle view's state instead.
     */
    private boolean isAllSelected = false;

    /**
     * 禮物面板最上方的view
     */
    private View giftPanelTopRootView;
    private RecyclerView topRecyclerView;
    private GiftPanelTopAdapter topRecyclerAdapter;
    private View topSelectView;

    @Override
    public boolean initialize(@NonNull View view, @NonNull PresenterContext context) {
        // Throws ClassCastException if the context does not implement IGiftInfo.
        IGiftInfo giftPanelInfo = (IGiftInfo) context;
        return initialize(view, giftPanelInfo);
    }

    @Override
    public boolean initialize(@NonNull View view, @NonNull IGiftInfo context) {
        super.initialize(view, context);
        context.addGiftPanelListener(this);
        initView(view);
        initData(context);
        // Always reports success once the views and listeners are set up.
        return true;
    }

    private void initView(@NonNull View view) {
        giftPanelTopRootView = view.findViewById(R.id.acy);
        topRecyclerView = giftPanelTopRootView.findViewById(R.id.cql);
        topRecyclerAdapter = new GiftPanelTopAdapter(new SendGiftUserManagerCallback(this));
        // Seeds the adapter with whatever the master list holds, normally nothing before the first
        // show.
        topRecyclerAdapter.items.clear();
        topRecyclerAdapter.items.addAll(mReceiveGiftUserInfoList);
        topRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),
                RecyclerView.HORIZONTAL, false));
        topRecyclerView.setAdapter(topRecyclerAdapter);
        topSelectView = giftPanelTopRootView.findViewById(R.id.cqm);
        topSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles first, then asks the panel to refresh so it sees the new receiver set.
                onClickAllSelected(view);
                notifyIReceiveGiftUserChange();
            }
        });
    }

    private void onClickAllSelected(View v) {
        // The new state is the opposite of what the toggle shows now: if it is lit, a tap clears
        // every entry; otherwise every entry becomes selected.
        boolean toBeSelected = !topSelectView.isSelected();
        isAllSelected = toBeSelected;
        resetDataSelectStatus(toBeSelected);
    }

    public void initData(IGiftInfo context) {
        ModuleHostDelegate orderRepository = context.getGiftRepository();
        // Without a repository the beam handle is never set, and the manager gets no mic list.
        if (orderRepository == null) {
            return;
        }
        mVCallHandle = orderRepository.getPanelManager();
        if (mVCallHandle != null) {
            mVCallHandle.addListener(this);
        }
    }

    @Override
    public void onGiftPanelHide() {
        mReceiveGiftUserInfoList.clear();
        isAllSelected = false;
        mSendGiftMode = SendGiftModel.Multi;
    }

    @Override
    public void onGiftPanelShow(SendGiftModel mode, WhisperPayload warpModel,
                                GiftPanelSource source) {
        mSendGiftMode = mode;
        mReceiveGiftUserInfoList.clear();
        List<GroupAudioUser> takeMicList = null;
        if (mVCallHandle != null) {
            takeMicList = mVCallHandle.getMicUserList();
        }
        // With no beam handle or no mic list, the row is hidden and the master list stays empty;
        // the adapter is not refreshed on this path.
        if (takeMicList == null) {
            setTopShow(false);
            return;
        }
        // Example: the mic holds self, B and C, and the panel opens from a person card for C. B
        // and C are added unselected, C is found and selected, and with two entries the toggle
        // stays unlit. If the card is for D, who is not on the mic, D is appended selected, giving
        // three entries.
        if (warpModel != null && source == GiftPanelSource.PersonCard) {
            mReceiveGiftUserInfoList.addAll(parse(takeMicList, false));
            if (isContain(mReceiveGiftUserInfoList, warpModel)) {
                updateDataSingleSelectStatus(warpModel.name);
            } else {
                warpModel.selected = true;
                mReceiveGiftUserInfoList.add(warpModel);
            }
        } else {
            // Any other source, or a card without a payload, starts with every other mic user
            // selected.
            mReceiveGiftUserInfoList.addAll(parse(takeMicList, true));
        }
        setTopShow(!mReceiveGiftUserInfoList.isEmpty());
        // From a person card the toggle is lit only when the list has exactly one entry; otherwise
        // it is lit whenever there is anyone to send to.
        if (source == GiftPanelSource.PersonCard) {
            topSelectView.setSelected(mReceiveGiftUserInfoList.size() == 1);
        } else {
            topSelectView.setSelected(mReceiveGiftUserInfoList.size() != 0);
        }
        notifyAdapterForDataChange();
    }

    /**
     * 解析麦上用户列表
     */
    public List<WhisperPayload> parse(List<GroupAudioUser> userList, boolean isSelected) {
        // Null input gives null, while a list holding only the current user gives an empty list.
        if (userList == null) {
            return null;
        }
        ArrayList<WhisperPayload> giftModels = new ArrayList<>();
        for (int i = 0; i < userList.size(); ++i) {
            GroupAudioUser userModel = userList.get(i);
            // The signed-in user, matched by session id against the uid, is never offered as a
            // receiver.
            if (!TextUtils.equals(SessionManager.instance.getSessionId(), userModel.getUid())) {
                WhisperPayload.Builder builder = new WhisperPayload.Builder();
                // Field mapping: uid to name, face to url, nickname to key, and mic position to
                // count; isContain and the single-select search match on name.
                builder.name = userModel.getUid();
                builder.url = userModel.getFace();
                builder.key = userModel.getNickname();
                builder.count = userModel.getPosition();
                WhisperPayload sizeModel = new WhisperPayload(builder);
                sizeModel.selected = isSelected;
                giftModels.add(sizeModel);
            }
        }
        return giftModels;
    }

    private boolean isContain(List<WhisperPayload> list, WhisperPayload warpModel) {
        if (list == null || warpModel == null) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            WhisperPayload sizeModel = list.get(i);
            // Matches on the uid held in name; TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(sizeModel.name, warpModel.name)) {
                return true;
            }
        }
        return false;
    }

    private void notifyAdapterForDataChange() {
        if (topRecyclerView == null || topRecyclerAdapter == null) {
            return;
        }
        // A full replace plus notifyDataSetChanged rebinds every row; this is skipped before
        // initView has run.
        topRecyclerAdapter.items.clear();
        topRecyclerAdapter.items.addAll(mReceiveGiftUserInfoList);
        topRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 通知修改赠送礼物用户
     */
    public void notifyIReceiveGiftUserChange() {
        // Does nothing while no gift info is attached.
        if (mGiftInfo == null) {
            return;
        }
        mGiftInfo.refreshGiftPanel();
    }

    private void setTopShow(boolean show) {
        if (giftPanelTopRootView == null) {
            return;
        }
        giftPanelTopRootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 统一管理全选item红点状态
     */
    public void updateAllSelectedStatus() {
        if (topSelectView == null) {
            return;
        }
        //判断是否都选择上了
        int size = mReceiveGiftUserInfoList.size();
        // This local shadows the field, which stays unchanged; an empty list counts as all
        // selected and lights the toggle.
        boolean isAllSelected = true;
        for (int i = 0; i < size; i++) {
            if (!mReceiveGiftUserInfoList.get(i).selected) {
                isAllSelected = false;
                break;
            }
        }
        topSelectView.setSelected(isAllSelected);
    }

    /**
     * 更新数据的礼物选中状态
     */
    private void updateDataSingleSelectStatus(String userId) {
        // Selects only the first entry with the given uid and clears no others; refreshing the
        // adapter is left to the caller.
        int size = mReceiveGiftUserInfoList.size();
        for (int i = 0; i < size; i++) {
            WhisperPayload item = mReceiveGiftUserInfoList.get(i);
            if (!TextUtils.equals(item.name, userId)) {
                continue;
            }
            item.selected = true;
            break;
        }
    }

    /**
     * Sets the toggle and every entry to the same flag, then refreshes the adapter; the parameter
     * shadows the field, which this method does not write.
     */
    public void resetDataSelectStatus(boolean isAllSelected) {
        if (topSelectView != null) {
            topSelectView.setSelected(isAllSelected);
        }
        int size = mReceiveGiftUserInfoList.size();
        for (int i = 0; i < size; ++i) {
            WhisperPayload model = mReceiveGiftUserInfoList.get(i);
            model.selected = isAllSelected;
        }
        notifyAdapterForDataChange();
    }

    @Override
    public List<WhisperPayload> getSendGiftTargetInfoList() {
        // Returns a new list holding the selected entry objects themselves in row order; it is
        // empty when nothing is selected.
        List<WhisperPayload> sendGiftTargetList = new ArrayList<>();
        int size = mReceiveGiftUserInfoList.size();
        for (int i = 0; i < size; i++) {
            WhisperPayload model = mReceiveGiftUserInfoList.get(i);
            if (model.selected) {
                sendGiftTargetList.add(model);
            }
        }
        return sendGiftTargetList;
    }


    /**
     * The top row's listener: a toggled receiver refreshes the select-all state and the panel.
     */
    public static class SendGiftUserManagerCallback implements GiftPanelTopItemListener {
        /**
         * Manager that this listener forwards to.
         */
        public final SendGiftUserManager this$0;

        public SendGiftUserManagerCallback(SendGiftUserManager manager) {
            this.this$0 = manager;
        }
    }
}
