/*
 * Abstract room page that is also a beam callback. Every beam event it overrides has an empty
 * body, so a subclass must implement only showGiftPanel and can override just the beam events it
 * reacts to. GiftPanelPresenter builds on this class and registers itself as a page listener, so
 * it receives these events through it.
 */
package gift2;

import app.beam2.BeamCallback;
import app.room.presenter.BaseRoomPage;
import app.whisper.model2.WhisperPayload;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.livesdk.GiftPanelSource;
import com.lorvavan.livesdk.SelectedGiftInfo;

import java.util.List;

public abstract class BaseGiftPanelCallback extends BaseRoomPage implements BeamCallback {

    /**
     * Each subclass decides how the panel is built and shown. GiftPanelPresenter's version returns
     * without opening anything when no room config is available.
     */
    public abstract void showGiftPanel(SendGiftModel model, WhisperPayload extUser,
                                       GiftPanelSource source, SelectedGiftInfo giftInfo);

    /**
     * The beam callbacks from here down do nothing, so a registered subclass receives them without
     * any effect until it overrides the one it needs.
     */
    @Override
    public void onBeamSelfTakeMicStart(TakeMicType takeMicType) {

    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType takeMicType) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean mute) {

    }

    @Override
    public void onShowApplyHostHot(boolean show) {

    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List<GroupAudioUser> beamTakeMicUsers) {

    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser user) {

    }

    @Override
    public void onHostSeatForAnimChange(boolean beamSeat) {

    }
}
