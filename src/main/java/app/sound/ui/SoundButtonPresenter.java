/*
 * Bottom-bar button that toggles the room speaker and keeps its icon in step with the speaker
 * state. attach stores the module host and registers for page events. A click asks the seat
 * manager's session control to toggle the speaker; the reported state then picks the icon and a
 * click event is logged. When the view is created, the initial icon follows whether the room is
 * active. The beam and button callbacks it must implement have empty bodies.
 */
package app.sound.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.live.R;

import app.modules.ModuleHostDelegate;
import app.room.beam.AudioBeamHost;
import selvavan.BeamSessionControl;
import app.room.bottombutton2.BaseBottomButtonPresenter;
import app.room.callback.BeamRoomOperations;
import app.beam2.BeamCallback;

import java.util.List;

public class SoundButtonPresenter extends BaseBottomButtonPresenter implements BeamCallback {

    @Override
    public ButtonType getButtonType() {
        // Sent along with every icon change so the listener knows which button the icon belongs
        // to.
        return ButtonType.Room_Sound;
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate owner) {
        // owner and host both point at the same delegate, and the other methods reach the room
        // through host.
        this.owner = owner;
        host = owner;
        owner.fragment.addPageListener(this);
    }

    @Override
    public void onButtonClick() {
        // Clicks are ignored until attach has set the host, or when no seat manager or session
        // control is available.
        if (host == null) {
            return;
        }

        AudioBeamHost seatManager = host.getSeatManager();
        if (seatManager == null) {
            return;
        }

        BeamSessionControl selvaVan = seatManager.getSelvaVan();
        if (selvaVan != null) {
            // The toggle reports the resulting state asynchronously, and only then is the icon
            // updated and the click reported.
            selvaVan.speakerControl.realToggleSpeaker(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean curOpen) {
                    updateSpeakerIcon(curOpen);
                    RoomOperatePoint.report(host.getRoomConfig(), RoomOperatePoint.RoomOperateType.BOTTOM_DRAWER_SPEAKER_CLICK);
                }
            });
        }
    }

    public void updateSpeakerIcon(boolean curOpen) {
        // An open speaker maps to R.drawable.bsl and a closed one to R.drawable.bsk; for example,
        // true gives bsl.
        int icon = curOpen ? R.drawable.bsl : R.drawable.bsk;
        // Without a listener the change is computed but not shown.
        if (listener != null) {
            listener.onButtonIconChanged(getButtonType(), icon);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // host is used without a null check, so attach must have run before the view is created.
        BeamRoomOperations panelManager = host.getPanelManager();
        if (panelManager != null) {
            // The starting icon follows isRoomActive(), not the speaker toggle state, and stays
            // unset when there is no panel manager.
            updateSpeakerIcon(panelManager.isRoomActive());
        }
    }

    /**
     * The BeamCallback methods from here down are deliberate no-ops; seat and mic changes do not
     * affect this button.
     */
    @Override
    public void onHostSeatForAnimChange(boolean isChange) {

    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser newUser) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List userList) {

    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus applyStatus, ApplyRejectReason applyRejectReason) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {

    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason beamStopReason, TakeMicType takeMicType) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean micOpen) {

    }

    /**
     * Button state and icon notifications are ignored here; this presenter sends icon changes
     * through its listener and does not react to them.
     */
    @Override
    public void onButtonStateChanged(ButtonType type, boolean checked) {
    }

    @Override
    public void onButtonIconChanged(ButtonType type, int iconRes) {
    }
}
