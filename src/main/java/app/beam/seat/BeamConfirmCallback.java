/*
 * Carries a presenter, a seat index and a user into the apply flow; when it receives Boolean true
 * it asks roomModule to start the beam on that seat and passes the outcome to a new
 * BeamStartCallback, while any other Boolean does nothing.
 */
package app.beam.seat;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;

import java.util.Objects;

public final class BeamConfirmCallback implements Consumer {
    public final AdminBeamSeatPresenter presenter;
    public final int seatIndex;
    public final GroupAudioUser user;

    public BeamConfirmCallback(AdminBeamSeatPresenter presenter, int seatIndex, GroupAudioUser user) {
        this.presenter = presenter;
        this.seatIndex = seatIndex;
        this.user = user;
    }

    @Override
    public final void accept(Object obj) {
        AdminBeamSeatPresenter presenter = this.presenter;
        int seatIndex = this.seatIndex;
        GroupAudioUser user = this.user;
        // Because the Consumer is raw, the argument is cast to Boolean; a non-Boolean value throws
        // a ClassCastException, and null throws a NullPointerException when it is unboxed in the
        // if.
        Boolean grant = (Boolean) obj;
        Objects.requireNonNull(presenter);
        if (grant) {
            presenter.roomModule.startBeam(seatIndex, user, new BeamStartCallback(presenter, seatIndex));
        }
    }
}
