package app.beam2;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;

import java.util.List;

import app.listener.registry.ListenerRegistry;

/**
 * The room's beam (mic seat) observable: hands seat, mute, take-mic and mic-apply changes to its
 * BeamCallbacks. The room presenter calls the notify names, the mic-apply manager the
 * updateApplyStatus/showApplyTip names, and the room's proxy the handle names; names for the same
 * callback are the same event.
 */
public class ApplyView extends ListenerRegistry<BeamCallback> {

    /** Copy of the listeners, so a listener may unregister itself while being called. */
    private BeamCallback[] targets() {
        synchronized (listeners) {
            return listeners.toArray(new BeamCallback[0]);
        }
    }

    public void addListener(BeamCallback callback) {
        register(callback);
    }

    public void removeListener(BeamCallback callback) {
        unregister(callback);
    }

    public void notifyUsersChanged(List<GroupAudioUser> users) {
        for (BeamCallback callback : targets()) {
            callback.onBeamTakeMicUserListChange(users);
        }
    }

    public void notifyBeamStarted(TakeMicType type) {
        for (BeamCallback callback : targets()) {
            callback.onBeamSelfTakeMicStart(type);
        }
    }

    public void notifyBeamStopped(BeamStopReason reason, TakeMicType type) {
        for (BeamCallback callback : targets()) {
            callback.onBeamSelfTakeMicStop(reason, type);
        }
    }

    /** The user's own mic was muted or unmuted. */
    public void notifyMuteChanged(boolean mute) {
        for (BeamCallback callback : targets()) {
            callback.onBeamSelfMuteChange(mute);
        }
    }

    public void notifyLocalMuted(boolean mute) {
        notifyMuteChanged(mute);
    }

    public void notifyHostSeatAnimChanged(boolean animOnSeat) {
        for (BeamCallback callback : targets()) {
            callback.onHostSeatForAnimChange(animOnSeat);
        }
    }

    /** The seat at this position now holds this user. */
    public void notifySeatChanged(int position, GroupAudioUser user) {
        for (BeamCallback callback : targets()) {
            callback.onBeamChangeByPosition(position, user);
        }
    }

    /** The user's mic application changed; the reason is null unless it was rejected. */
    public void updateApplyStatus(ApplyStatus status, ApplyRejectReason reason) {
        for (BeamCallback callback : targets()) {
            callback.onBeamApplyStatusChange(status, reason);
        }
    }

    /** Shows or hides the hint (red dot) on the host's apply list. */
    public void showApplyTip(boolean show) {
        for (BeamCallback callback : targets()) {
            callback.onShowApplyHostHot(show);
        }
    }

    public void handleTakeMicUserListChange(List<GroupAudioUser> users) {
        notifyUsersChanged(users);
    }

    public void handleSelfTakeMicStart(TakeMicType type) {
        notifyBeamStarted(type);
    }

    public void handleSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {
        notifyBeamStopped(reason, type);
    }

    public void handleSelfMuteChange(boolean mute) {
        notifyMuteChanged(mute);
    }

    public void handleHostSeatAnimChange(boolean animOnSeat) {
        notifyHostSeatAnimChanged(animOnSeat);
    }

    public void handleBeamChangeByPosition(int position, GroupAudioUser user) {
        notifySeatChanged(position, user);
    }

    public void handleApplyStatus(ApplyStatus status, ApplyRejectReason reason) {
        updateApplyStatus(status, reason);
    }

    public void handleShowApplyHostHot(boolean show) {
        showApplyTip(show);
    }
}
