/*
 * Wraps a caller's ResultCallback for a take-mic request. On Success it marks the beam started in
 * the given room as TakeMicSelf; otherwise it shows the error tip as a toast. Either way it
 * forwards the code and the seat index.
 */
package app.room.callback;

import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

import callback.ResultCallback;

/**
 * 处理上麦结果后转发给原回调
 */
public final class TakeMicForwardCallback implements ResultCallback {
    public final BeamRoomPresenter room;
    public final String roomId;
    public final ResultCallback callback;

    public TakeMicForwardCallback(final BeamRoomPresenter room, final String roomId, final ResultCallback cb) {
        this.room = room;
        this.roomId = roomId;
        this.callback = cb;
    }

    @Override
    public final void onResult(final Object err, final Object newSlot) {
        BeamRoomPresenter room = this.room;
        String roomId = this.roomId;
        ResultCallback cb = this.callback;
        BeamResponseCode responseCode = (BeamResponseCode) err;
        Integer seatIndex = (Integer) newSlot;
        if (responseCode == BeamResponseCode.Success) {
            room.onBeamStarted(seatIndex, roomId, TakeMicType.TakeMicSelf);
        } else {
            room.showToast(BeamResponseCode.getErrTip(responseCode, true));
        }
        // Unlike the other callbacks here, cb is called without a null check, so it must not be
        // null.
        cb.onResult(err, seatIndex);
    }
}
