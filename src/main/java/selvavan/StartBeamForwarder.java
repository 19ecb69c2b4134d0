/*
 * Relays a beam start status from the room operations to the Consumer held by its
 * BeamStartCallback, and does nothing when that Consumer is null.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;

public class StartBeamForwarder implements Consumer {
    public final BeamStartCallback outer;

    public StartBeamForwarder(BeamStartCallback config) {
        outer = config;
    }

    @Override
    public void accept(Object o) {
        StartBeamStatus status = (StartBeamStatus) o;
        Consumer outerCallback = outer.callback;
        if (outerCallback != null) {
            outerCallback.accept(status);
        }
    }
}
