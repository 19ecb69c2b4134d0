/*
 * Follows up on a beam start: on success it submits a mic application for the owning dialog
 * listener's position, and on any other status it shows an error toast.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.audio.room.max.presenter.beam.BeamSeatActionDialogListener;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;

public class BeamApplyResultCallback implements Consumer {
    public final BeamApplyCallback owner;

    public BeamApplyResultCallback(BeamApplyCallback beamApplyCallback) {
        this.owner = beamApplyCallback;
    }

    @Override
    public void accept(Object o) {
        StartBeamStatus status = (StartBeamStatus) o;
        if (status == StartBeamStatus.Success) {
            BeamSeatActionDialogListener dialogListener = owner.owner;
            BeamSessionControl sessionControl = dialogListener.control;
            // The session's room id and seat index are passed unchanged, target entry is fixed at
            // 0, and the listener's position fills the chargeType argument.
            sessionControl.requestBeamOperation(
                    sessionControl.roomId, sessionControl.seatIndex, 0, dialogListener.position);
        } else {
            ToastUtils.showToastRes(owner.owner.control.activity, R.string.blx, 0);
        }
    }
}
