/*
 * Starts a beam for the session's room and seat once permission is granted, and reports
 * StartBeamStatus.Unknown to the callback when it is not. A StartBeamForwarder relays the real
 * start status to that same callback.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;

public class BeamStartCallback implements Consumer {
    public final BeamSessionControl control;
    public final Consumer callback;

    public BeamStartCallback(BeamSessionControl sessionControl, Consumer cb) {
        control = sessionControl;
        callback = cb;
    }

    @Override
    public void accept(Object o) {
        boolean permGranted = (Boolean) o;
        if (!permGranted) {
            if (callback != null) {
                callback.accept(StartBeamStatus.Unknown);
            }
            return;
        }
        // The target entry is fixed at 0.
        control.roomOperations.startBeamWithRoom(
                control.roomId, control.seatIndex, 0,
                new StartBeamForwarder(this));
    }
}
