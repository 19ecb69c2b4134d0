/*
 * Presents the bottom-bar button for the user's own microphone. attach stores the module host and
 * registers for beam-room events; after that, the take-mic callbacks show or hide the button and
 * the self-mute callback swaps its icon. A click reports an operation point and asks the seat
 * manager to check permission. isVisible reports true only while the view, the host and its seat
 * manager exist and the beam is open.
 */
package app.micbutton;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.point.RoomOperatePoint;

import app.room.beam.AudioBeamHost;
import app.room.callback.BeamRoomOperations;
import app.modules.ModuleHostDelegate;
import app.roomcontrol.BaseBeamPresenter;

/**
 * 自己关麦克风
 */
public class SelfSoundButtonPresenter extends BaseBeamPresenter {


    public SelfSoundButtonPresenter() {
        super(1);
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Self_Sound;
    }

    @Override
    public boolean isVisible() {
        // Both the view and the host are needed; missing either one, or a missing seat manager,
        // counts as hidden.
        if (null != view && null != host) {
            AudioBeamHost audioBeamHost = host.getSeatManager();
            if (null == audioBeamHost) {
                return false;
            }
            return audioBeamHost.isBeamOpen();
        }
        return false;
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate owner) {
        // host and owner both point to the same delegate; listener registration is skipped when no
        // panel manager is available.
        this.owner = owner;
        this.host = owner;
        BeamRoomOperations beamRoomOperations = owner.getPanelManager();
        if (null != beamRoomOperations) {
            beamRoomOperations.addListener(this);
        }
    }

    @Override
    public void onButtonClick() {
        if (null == this.host) {
            return;
        }
        AudioBeamHost audioBeamHost = this.host.getSeatManager();
        // Does nothing without a seat manager, so no point is reported either.
        if (null != audioBeamHost) {
            //打点
            RoomOperatePoint.report(this.host.getRoomConfig(), RoomOperatePoint.RoomOperateType.Bottom_Mic_Click);
            audioBeamHost.checkPermission(null);
        }
    }

    public void updateMuteIcon(boolean isShowing) {
        if (null == this.view) {
            return;
        }
        if (this.view instanceof ImageView) {
            ImageView imageView = (ImageView) this.view;
            // true selects bse and false selects bsf; callers pass either the self-mute flag or
            // the seat manager's isBeamShowing value.
            if (isShowing) {
                imageView.setImageResource(com.lorvavan.live.R.drawable.bse);
            } else {
                imageView.setImageResource(com.lorvavan.live.R.drawable.bsf);
            }
        }
    }

    public void updateVisibility(boolean isEnable) {
        if (null == this.view || null == this.host) {
            return;
        }
        AudioBeamHost audioBeamHost = this.host.getSeatManager();
        if (null == audioBeamHost) {
            return;
        }
        // Showing also refreshes the icon from the seat manager's isBeamShowing, so the icon
        // matches the current state when the button appears.
        if (isEnable) {
            this.view.setVisibility(View.VISIBLE);
            updateMuteIcon(audioBeamHost.isBeamShowing());
        } else {
            this.view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // The initial state comes from isVisible rather than waiting for a take-mic callback.
        boolean visible = isVisible();
        updateVisibility(visible);
    }

    @Override
    public void onBeamSelfMuteChange(boolean isMuted) {
        //静麦状态改变
        updateMuteIcon(isMuted);
    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {
        //成功上麦
        updateVisibility(true);
    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType takeMicType) {
        //下麦
        updateVisibility(false);
    }
}
