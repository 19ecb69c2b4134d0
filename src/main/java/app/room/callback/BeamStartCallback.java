/*
 * Consumes the StartBeamStatus produced after a beam start request, as chained by
 * TakeMicResultCallback. On Success it tells the presenter which seat, room and take-mic type are
 * now active, and reports true to the caller's optional Consumer. On any other status it shows a
 * string resource as a toast and reports false.
 */
package app.room.callback;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.live.R;

import app.logging3.TagLogger;
import app.resource.ResourceHelper;

/**
 * 开始连麦后确定是否开启连麦状态
 */
public final class BeamStartCallback implements Consumer {
    public final BeamRoomPresenter room;
    public final Integer requestedSeatIndex;
    public final String micRoomId;
    public final TakeMicType takeMicType;
    public final Consumer callback;

    public BeamStartCallback(final BeamRoomPresenter room, final Integer requestedSeatIndex, final String micRoomId, final TakeMicType takeMicType, final Consumer beamCb) {
        this.room = room;
        this.requestedSeatIndex = requestedSeatIndex;
        this.micRoomId = micRoomId;
        this.takeMicType = takeMicType;
        this.callback = beamCb;
    }

    @Override
    public final void accept(final Object value) {
        BeamRoomPresenter room = this.room;
        Integer requestedSeatIndex = this.requestedSeatIndex;
        String micRoomId = this.micRoomId;
        TakeMicType takeMicType = this.takeMicType;
        Consumer beamCb = this.callback;
        // The value must be a StartBeamStatus: anything else fails this cast, and null fails at
        // name() below.
        StartBeamStatus startBeamStatus = (StartBeamStatus) value;
        TagLogger.logInfo(BeamRoomPresenter.logTag, startBeamStatus.name());
        if (startBeamStatus == StartBeamStatus.Success) {
            // onBeamStarted runs before the caller is told true, so the caller sees the presenter
            // already updated.
            room.onBeamStarted(requestedSeatIndex, micRoomId, takeMicType);
            if (beamCb != null) {
                beamCb.accept(true);
            }
        } else {
            room.showToast(ResourceHelper.getInstance().getString(R.string.blx));
            if (beamCb != null) {
                beamCb.accept(false);
            }
        }
    }
}
