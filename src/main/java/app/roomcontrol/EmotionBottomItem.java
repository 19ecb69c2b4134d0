/*
 * Drives the bottom-bar emotion button. attach stores the delegate as both owner and host and
 * registers with its panel manager, which is how the beam callbacks here start arriving. The
 * button is made visible when the local user starts taking the mic and hidden when they stop. Its
 * first state comes from isVisible, which asks the seat manager whether the beam is open. A click
 * opens the emotion dialog through the fragment's state machine, unless the room's mic is locked.
 */
package app.roomcontrol;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.point.RoomOperatePoint;

import app.modules.ModuleHostDelegate;
import app.room.beam.AudioBeamHost;
import app.room.emotion.RoomMessageListenerBase;
import app.room.callback.BeamRoomOperations;

public class EmotionBottomItem extends BaseBeamPresenter {
    public EmotionBottomItem() {
        super(0);
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Emotion;
    }

    @Override
    public boolean isVisible() {
        // Returns false until both view and host are set, and also when there is no seat manager.
        if (view != null && host != null) {
            AudioBeamHost roomSession = host.getSeatManager();
            return roomSession != null && roomSession.isBeamOpen();
        }
        return false;
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate delegate) {
        owner = delegate;
        host = delegate;
        BeamRoomOperations panelManager = delegate.getPanelManager();
        if (panelManager != null) {
            panelManager.addListener(this);
        }
    }

    @Override
    public void onButtonClick() {
        if (host == null) {
            return;
        }
        // With a locked mic the click does nothing, and nothing is reported.
        if (host.getRoomConfig().micState.isLocked()) {
            return;
        }
        RoomMessageListenerBase element = host.fragment.getStateMachine();
        // The click is reported only when a state machine exists and the dialog was actually asked
        // to show.
        if (element != null) {
            element.showEmotionDialog();
            RoomOperatePoint.report(host.getRoomConfig(), RoomOperatePoint.RoomOperateType.Bottom_Emotion_Click);
        }
    }

    /**
     * The flag is the wanted visibility. Nothing changes until view, host and the seat manager all
     * exist.
     */
    public void setEmotionVisible(boolean container) {
        if (view == null || host == null) {
            return;
        }
        if (host.getSeatManager() == null) {
            return;
        }
        if (container) {
            this.view.setVisibility(View.VISIBLE);
        } else {
            this.view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {
        setEmotionVisible(true);
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {
        setEmotionVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Uses the view field, not the parameter. If that field is still null, setEmotionVisible
        // returns without effect.
        setEmotionVisible(isVisible());
    }
}
