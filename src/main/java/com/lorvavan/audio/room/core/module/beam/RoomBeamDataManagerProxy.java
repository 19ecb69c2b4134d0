package com.lorvavan.audio.room.core.module.beam;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.obleno.recordlib.service.util.TakeMicStatus;
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForApply;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import app.beam2.ApplyView;
import app.beam2.BeamCallback;
import app.room.callback.BeamRoomOperations;
import app.room.callback.BeamRoomState;
import app.room.view.RoomViewHost;
import callback.ResultCallback;

import java.util.List;

public class RoomBeamDataManagerProxy extends ApplyView implements BeamRoomOperations, LifecycleObserver {

    /**
     * Null until assigned from outside. Each forwarding method reads it again on every call, so it
     * may be set or replaced later and calls use whatever value is current at that moment.
     */
    public BeamRoomOperations delegate;

    /**
     * Each event passes its arguments unchanged to one handle method. onDestroy removes this exact
     * instance from the delegate, so this field is the object to register with it.
     */
    public final BeamCallback mBeamStatusListener = new BeamCallback() {
        @Override
        public void onBeamTakeMicUserListChange(List<GroupAudioUser> takeMicUserList) {
            handleTakeMicUserListChange(takeMicUserList);
        }

        @Override
        public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {
            handleSelfTakeMicStart(takeMicType);
        }

        @Override
        public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType takeMicType) {
            handleSelfTakeMicStop(reason, takeMicType);
        }

        @Override
        public void onBeamSelfMuteChange(boolean mute) {
            handleSelfMuteChange(mute);
        }

        @Override
        public void onHostSeatForAnimChange(boolean hostSeatAnim) {
            handleHostSeatAnimChange(hostSeatAnim);
        }

        @Override
        public void onBeamChangeByPosition(int position, GroupAudioUser user) {
            handleBeamChangeByPosition(position, user);
        }

        @Override
        public void onBeamApplyStatusChange(ApplyStatus applyStatus, ApplyRejectReason reason) {
            handleApplyStatus(applyStatus, reason);
        }

        @Override
        public void onShowApplyHostHot(boolean isShow) {
            handleShowApplyHostHot(isShow);
        }
    };

    @Override
    public void showToast(String toast) {

    }

    @Override
    @NonNull
    public MicModeManagerForApply getMicModeManager() {
        if (delegate != null) {
            return delegate.getMicModeManager();
        }
        return null;
    }

    @Override
    public List<GroupAudioUser> getAllAudioUsers() {
        if (delegate != null) {
            return delegate.getAllAudioUsers();
        }
        return null;
    }

    @Override
    public void startBeam(int mIndex, @NonNull GroupAudioUser user, @NonNull Consumer<StartBeamStatus> callback) {
        if (delegate != null) {
            delegate.startBeam(mIndex, user, callback);
        }
    }

    @Override
    public GroupAudioUser getMicUser(boolean getSelf) {
        if (delegate != null) {
            return delegate.getMicUser(getSelf);
        }
        return null;
    }

    @Override
    public boolean isMicEnabled() {
        if (delegate != null) {
            return delegate.isMicEnabled();
        }
        return false;
    }

    @Override
    public void requestTakeMic(String toUserId, TakeMicType takeMicType, Consumer<Boolean> callback) {
        if (delegate != null) {
            delegate.requestTakeMic(toUserId, takeMicType, callback);
        }
    }

    @Override
    public boolean isRoomActive() {
        if (delegate != null) {
            return delegate.isRoomActive();
        }
        return false;
    }

    @Override
    public void releaseSeat(int index) {
        if (delegate != null) {
            delegate.releaseSeat(index);
        }
    }

    @Override
    public void setMaxMicSortNum(int count) {
        if (delegate != null) {
            delegate.setMaxMicSortNum(count);
        }
    }

    @Override
    public BeamStopReason getStopReason() {
        if (delegate != null) {
            return delegate.getStopReason();
        }
        return null;
    }

    @Override
    public boolean isMicLocked(int i) {
        // Defaults to false without a delegate, so every seat reads as unlocked. isSeatEnabled and
        // isSeatOccupied likewise answer false in that case.
        if (delegate != null) {
            return delegate.isMicLocked(i);
        }
        return false;
    }

    @Override
    public void inviteUser(String toAcctId, int roomMicIndex, int beamMicIndex, boolean lock, Consumer<Boolean> callback) {
        if (delegate != null) {
            delegate.inviteUser(toAcctId, roomMicIndex, beamMicIndex, lock, callback);
        }
    }

    @Override
    public void applyForMic(String sessionId, int position, int sessionIndex, int expiryInSeconds, @NonNull ResultCallback<BeamResponseCode, Integer> resultCallback) {
        if (delegate != null) {
            delegate.applyForMic(sessionId, position, sessionIndex, expiryInSeconds, resultCallback);
        }
    }

    @Override
    public void refreshRoom(Consumer<Boolean> callback) {
        if (delegate != null) {
            delegate.refreshRoom(callback);
        }
    }

    @Override
    public boolean isSeatOccupied(int seatIndex) {
        if (delegate != null) {
            return delegate.isSeatOccupied(seatIndex);
        }
        return false;
    }

    @Override
    public void startBeamWithRoom(String sessionId, int durationInSeconds, int offset, Consumer<StartBeamStatus> callback) {
        if (delegate != null) {
            delegate.startBeamWithRoom(sessionId, durationInSeconds, offset, callback);
        }
    }

    @Override
    public String getRoomId() {
        if (delegate != null) {
            return delegate.getRoomId();
        }
        // Returns an empty string rather than null when there is no delegate, so callers get a
        // non-null value.
        return "";
    }

    @Override
    public TakeMicStatus getTakeMicStatus() {
        if (delegate != null) {
            return delegate.getTakeMicStatus();
        }
        // The default here is Unknown, unlike the null returned by most other getters.
        return TakeMicStatus.Unknown;
    }

    @Override
    public RoomViewHost getSeatInfo() {
        return null;
    }

    @Override
    public List<GroupAudioUser> getMicUserList() {
        if (delegate != null) {
            return delegate.getMicUserList();
        }
        return null;
    }

    @Override
    public GroupAudioUser getUserById(String toUserId) {
        if (delegate != null) {
            return delegate.getUserById(toUserId);
        }
        return null;
    }

    @Override
    public void stopBeam(Consumer<Boolean> callback) {
        if (delegate != null) {
            delegate.stopBeam(callback);
        }
    }

    @Override
    public boolean isSelfMuted() {
        if (delegate != null) {
            return delegate.isSelfMuted();
        }
        return false;
    }

    @Override
    public void stopBeamForUser(String toUserId, String toUserIdCopy, int requestCode, boolean exitRoom, BeamStopReason reason, boolean isKick, ResultCallback<Boolean, Integer> resultCallback) {
        if (delegate != null) {
            delegate.stopBeamForUser(toUserId, toUserIdCopy, requestCode, exitRoom, reason, isKick, resultCallback);
        }
    }

    @Override
    public boolean isHost() {
        if (delegate != null) {
            return delegate.isHost();
        }
        return false;
    }

    @Override
    public void takeMicFromUser(String toUserId, String userId, int requestCode, TakeMicType takeMicType, Consumer<BeamResponseCode> callback) {
        if (delegate != null) {
            delegate.takeMicFromUser(toUserId, userId, requestCode, takeMicType, callback);
        }
    }

    @Override
    public ApplyView getBeamStatus() {
        if (delegate != null) {
            return delegate.getBeamStatus();
        }
        return null;
    }

    /**
     * Runs when an observed lifecycle reaches ON_DESTROY, and only if this object was added as an
     * observer. With no delegate nothing is removed. The delegate field itself is kept, so later
     * calls still forward.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (delegate != null) {
            delegate.removeListener(mBeamStatusListener);
        }
    }

    @Override
    public boolean isSeatEnabled(int i) {
        if (delegate != null) {
            return delegate.isSeatEnabled(i);
        }
        return false;
    }

    @Override
    public BeamRoomState getBeamState() {
        if (delegate != null) {
            return delegate.getBeamState();
        }
        return null;
    }
}
