/*
 * Stores the requested mute flag on the presenter and forwards the raw success value to the
 * caller's optional Consumer. It then pushes the flag onto the user in the presenter's current
 * seat and notifies seat listeners.
 */
package app.room.callback;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;

/**
 * 静音切换结果回调,同步本地麦位静音状态
 */
public final class MuteCallback implements Consumer {
    public final BeamRoomPresenter room;
    public final boolean mute;
    public final Consumer callback;

    public MuteCallback(final BeamRoomPresenter room, final boolean mute, final Consumer beamCb) {
        this.room = room;
        this.mute = mute;
        this.callback = beamCb;
    }

    @Override
    public final void accept(final Object value) {
        BeamRoomPresenter room = this.room;
        boolean mute = this.mute;
        Consumer beamCb = this.callback;
        Boolean success = (Boolean) value;

        // The flag follows the requested value whether success is true or false, and listeners
        // hear of it here only when it changes.
        if (room.muted != mute) {
            room.muted = mute;
            room.seatNotifier.notifyMuteChanged(mute);
        }

        if (beamCb != null) {
            beamCb.accept(success);
        }

        //本地设置状态
        int seat = room.currentSeat;
        // A negative currentSeat writes nothing; otherwise it must index seats. Example: with
        // muted false, mute true and seat 2, seats[2] is muted and notifyMuteChanged(true) is sent
        // twice.
        if (seat >= 0) {
            GroupAudioUser micUser = room.seats.get(seat);
            micUser.setMute(room.muted);
            room.seatNotifier.notifySeatChanged(room.currentSeat, micUser);
            room.seatNotifier.notifyMuteChanged(room.muted);
        }
    }
}
