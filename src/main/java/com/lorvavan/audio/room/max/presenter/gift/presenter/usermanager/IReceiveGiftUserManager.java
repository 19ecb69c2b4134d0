/*
 * Defines the base for the receiver row above the gift panel. It is a gift presenter that also
 * listens to gift-panel and beam events, and it gives every callback an empty body so a subclass
 * overrides only what it needs. The factory always builds a SendGiftUserManager, and callers read
 * the chosen receivers through getSendGiftTargetInfoList.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.usermanager;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftPresenter;
import com.lorvavan.livesdk.GiftPanelSource;

import app.gift.GiftPanelListener;
import app.beam2.BeamCallback;
import app.model6.ExtendedItemInfo;
import app.model6.ItemInfo;
import app.room.presenter.PresenterContext;
import app.whisper.model2.WhisperPayload;

import java.util.List;

public abstract class IReceiveGiftUserManager extends IGiftPresenter
        implements GiftPanelListener, BeamCallback {

    /**
     * Returns a fresh SendGiftUserManager on every call; nothing is cached or shared, so each
     * caller owns its own selection state.
     */
    public static IReceiveGiftUserManager newInstance() {
        IReceiveGiftUserManager manager;
        manager = new SendGiftUserManager();
        return manager;
    }

    /**
     * 拿到送礼的对象
     */
    public abstract List<WhisperPayload> getSendGiftTargetInfoList();

    /**
     * The lifecycle hooks below are no-ops here, so a subclass that needs setup or teardown must
     * override them itself.
     */
    @Override
    public void onAttach(@NonNull PresenterContext view) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onViewCreated(View view) {
    }

    /**
     * Gift-panel callbacks do nothing by default; the sending subclass overrides hide and show to
     * rebuild its receiver list.
     */
    @Override
    public void onGiftPanelDataUpdate() {
    }

    @Override
    public void onGiftPanelHide() {
    }

    @Override
    public void onGiftPanelShow(SendGiftModel mode, WhisperPayload warpModel, GiftPanelSource source) {
    }

    @Override
    public void onBagGiftSendSuccess(ExtendedItemInfo giftInfo, int giftCount) {
    }

    @Override
    public void onCoinGiftSendSuccess(ItemInfo giftInfo, long myCoin) {
    }

    /**
     * Beam callbacks also do nothing by default; the shown subclass overrides none of them and
     * reads the mic list only when the panel is shown.
     */
    @Override
    public void onBeamSelfMuteChange(boolean mute) {
    }

    public void onBeamDataChange(List<GroupAudioUser> userList) {
    }

    public void onBeamRemoteTalk(String userId, int volume, GroupAudioUser userModel) {
    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser userModel) {
    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {
    }

    @Override
    public void onBeamTakeMicUserListChange(List<GroupAudioUser> takeMicList) {
    }

    @Override
    public void onShowApplyHostHot(boolean show) {
    }

    @Override
    public void onHostSeatForAnimChange(boolean hasHostSeat) {
    }

    public void onTakeMicUserListRequestFinish(boolean success) {
    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {
    }

    public void onRoomMute(boolean mute) {
    }

    public void onBeamAllTalking(boolean allTalking) {
    }

}
