/*
 * Implements BeamCallback with empty bodies for all eight methods. Apply-status changes, own
 * take-mic start and stop, take-mic user list and seat-position updates, self-mute, the apply-host
 * hint and host-seat animation events all reach it and cause nothing. The RoomFragment passed to
 * the constructor is not kept, so an instance holds no reference to any room.
 */
package app.room.callback2;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;

import app.beam2.BeamCallback;
import app.room.control.RoomFragment;

import java.util.List;

public class EmptyBeamListener implements BeamCallback {

    public EmptyBeamListener(RoomFragment room) {}

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason extra) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {

    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List<GroupAudioUser> users) {

    }

    @Override
    public void onBeamChangeByPosition(int pos, GroupAudioUser user) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean isMute) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    @Override
    public void onHostSeatForAnimChange(boolean show) {

    }
}
