/*
 * Gives a room page default handlers for room messages, beam (mic) events, activity callbacks and
 * the audio-host contract, so a concrete page overrides only the events it cares about. Each
 * override shown has an empty body, so an event that no subclass handles causes no change at all.
 * The class keeps no state of its own beyond what the room page base holds.
 */
package selvavan;

import android.content.Intent;
import android.content.res.Configuration;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;

import java.util.List;

import activity.events.ActivityListener;
import app.beam2.BeamCallback;
import app.room.beam.AudioBeamHost;
import app.room.presenter.BaseRoomPage;
import im.room.event.RoomEventListener;

/**
 * Stays abstract, so whatever the base page or the four interfaces still leave unimplemented has
 * to come from a concrete subclass.
 */
public abstract class BaseBeamEventListener extends BaseRoomPage
        implements ActivityListener, RoomEventListener, BeamCallback, AudioBeamHost {

    @Override
    public void onRoomKickOut(RoomKickOutMessage roomKickOutMessage) {
    }

    @Override
    public void onBeamTakeMicUserListChange(List list) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType micType) {
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason beamStopReason, TakeMicType micType) {
    }

    @Override
    public void onBeamSelfMuteChange(boolean micFlag) {

    }

    @Override
    public void onUserBlock(UserBlockMessage userBlockMessage) {
    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus applyStatus, ApplyRejectReason rejectReason) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onRoomInviteGame(RoomInviteGameMessage roomInviteGameMessage) {
    }

    @Override
    public void onShowApplyHostHot(boolean bool) {

    }

    /**
     * With this empty body, any release work on destroy has to come from a subclass override.
     */
    @Override
    public void onDestroy2() {

    }
}
