/*
 * Builds on ButtonPresenter and gives six BeamCallback methods empty bodies. Concrete button
 * presenters, such as EmotionBottomItem, then write only the beam events they act on, like
 * take-mic start and stop.
 */
package app.roomcontrol;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;

import java.util.List;

import app.beam2.BeamCallback;
import app.room.bottombutton.ButtonPresenter;

/**
 * 麦控的公共事件处理，如果想要修改某个麦控
 * 事件的处理方法，请在对应的按钮控制器里直接重写这方法。
 */
public abstract class BaseBeamPresenter extends ButtonPresenter implements BeamCallback {
    /**
     * The int argument is ignored; EmotionBottomItem passes 0.
     */
    public BaseBeamPresenter(int i) {
    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {
    }

    @Override
    public void onBeamTakeMicUserListChange(List<GroupAudioUser> users) {
    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser audioUser) {
    }

    @Override
    public void onBeamSelfMuteChange(boolean mute) {
    }

    @Override
    public void onShowApplyHostHot(boolean hot) {
    }

    @Override
    public void onHostSeatForAnimChange(boolean isAnim) {
    }
}
