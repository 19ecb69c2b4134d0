/*
 * Declares the events an audio-room beam component reports to its listener: apply-status changes
 * with a reject reason, per-seat user changes, the local user's mute and mic start and stop, the
 * full mic user list, the host-seat animation flag and a red-dot flag for host applications.
 */
package app.beam2;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;

import java.util.List;

/**
 * Callback Interface in Beam (Audio Room).
 */
public interface BeamCallback {

    void onBeamApplyStatusChange(ApplyStatus applyStatusBeforeChange, ApplyRejectReason rejectReason);

    void onBeamChangeByPosition(int position, GroupAudioUser beam);

    void onBeamSelfMuteChange(boolean mute);

    void onBeamSelfTakeMicStart(TakeMicType type);

    void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType takeMicType);

    void onBeamTakeMicUserListChange(List<GroupAudioUser> beamUsers);

    void onHostSeatForAnimChange(boolean animOnSeat);

    void onShowApplyHostHot(boolean showRedDot);
}
