/*
 * Handles the Boolean outcome of a stop-beam request for one seat. It logs the outcome together
 * with the presenter's current seat. Only on success does it release the seat it was built for,
 * and, when chatSwitch is set, reset the presenter's beam state with the stored stop reason.
 */
package app.room.callback;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;

import app.logging3.TagLogger;

import java.nio.charset.StandardCharsets;

/**
 * 停止连麦后集中处理回调,清理状态
 */
public final class BeamStopCallback implements callback.ResultCallback {
    public final BeamRoomPresenter room;
    public final int seatIndex;
    public final boolean chatSwitch;
    public final BeamStopReason stopReason;

    public BeamStopCallback(final BeamRoomPresenter room, final int seatIndex, final boolean chatSwitch, final BeamStopReason stopReason) {
        this.room = room;
        this.seatIndex = seatIndex;
        this.chatSwitch = chatSwitch;
        this.stopReason = stopReason;
    }

    @Override
    public final void onResult(final Object result, final Object extra) {
        BeamRoomPresenter room = this.room;
        int seatIndex = this.seatIndex;
        boolean chatSwitch = this.chatSwitch;
        BeamStopReason stopReason = this.stopReason;
        // extra is not read; result must be a non-null Boolean because it is unboxed in the test
        // below.
        Boolean success = (Boolean) result;
        byte[] part1 = {};
        byte[] key1 = {58, -90};
        for (int i = 0, j = 0; i < part1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            part1[i] ^= key1[j];
        }
        byte[] part2 = {};
        byte[] key2 = {-52, -110};
        for (int i = 0, j = 0; i < part2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            part2[i] ^= key2[j];
        }
        // The logged seat is room.currentSeat at callback time, which can differ from the
        // seatIndex that this callback releases.
        TagLogger.logInfoWithFlag(BeamRoomPresenter.logTag, new StringBuilder().append(new String(part1, StandardCharsets.UTF_8))
            .append(success)
            .append(new String(part2, StandardCharsets.UTF_8))
            .append(room.currentSeat)
            .toString(), true);
        // A false result leaves both the seat and the beam state untouched.
        if (success) {
            room.releaseSeat(seatIndex);
            if (chatSwitch) {
                room.resetBeamState(stopReason);
            }
        }
    }
}
