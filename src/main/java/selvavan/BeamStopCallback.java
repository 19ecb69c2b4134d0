/*
 * Stops a user's beam on a seat after a true confirmation result; a false result does nothing.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;

public class BeamStopCallback implements Consumer {
    public final BaseViewAudioSelvaVan control;
    public final GroupAudioUser user;
    public final int seatIndex;

    public BeamStopCallback(BaseViewAudioSelvaVan beamSessionControl, GroupAudioUser groupAudioUser, int seat) {
        this.control = beamSessionControl;
        this.user = groupAudioUser;
        this.seatIndex = seat;
    }

    @Override
    public void accept(Object o) {
        boolean permGranted = (Boolean) o;
        if (permGranted) {
            // The user's uid and the seat go in with BeamStopReason.Self, two true flags and a
            // null last argument.
            control.roomOperations.stopBeamForUser(
                    control.roomId, user.getUid(), seatIndex,
                    true, BeamStopReason.Self, true, null);
        }
    }
}
