/*
 * Handles the response to a take-mic request. It logs the response code and the new seat index. On
 * Success it starts the beam on that seat, passing the seat's user when the index lies inside the
 * seat list, and chains a BeamStartCallback to finish. On failure it shows the error tip and
 * reports false to the optional Consumer.
 */
package app.room.callback;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

import app.logging3.TagLogger;

import java.nio.charset.StandardCharsets;

/**
 * 发出连麦请求返回后集中处理回调
 */
public final class TakeMicResultCallback implements callback.ResultCallback {
    public final BeamRoomPresenter room;
    public final String micRoomId;
    public final TakeMicType takeMicType;
    public final Consumer callback;

    public TakeMicResultCallback(final BeamRoomPresenter room, final String micRoomId, final TakeMicType takeMicType, final Consumer beamCb) {
        this.room = room;
        this.micRoomId = micRoomId;
        this.takeMicType = takeMicType;
        this.callback = beamCb;
    }

    @Override
    public final void onResult(final Object result, final Object extra) {
        BeamRoomPresenter room = this.room;
        String micRoomId = this.micRoomId;
        TakeMicType takeMicType = this.takeMicType;
        Consumer beamCb = this.callback;
        BeamResponseCode responseCode = (BeamResponseCode) result;
        Integer newSeatIndex = (Integer) extra;
        byte[] part1 = {};
        byte[] key1 = {-15, -39};
        for (int i = 0, j = 0; i < part1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            part1[i] ^= key1[j];
        }
        byte[] part2 = {};
        byte[] key2 = {118, -88};
        for (int i = 0, j = 0; i < part2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            part2[i] ^= key2[j];
        }
        // name() is called on responseCode here, so a null code fails before either branch runs.
        TagLogger.logInfo(BeamRoomPresenter.logTag, new StringBuilder().append(new String(part1, StandardCharsets.UTF_8))
            .append(responseCode.name())
            .append(new String(part2, StandardCharsets.UTF_8))
            .append(newSeatIndex)
            .toString());
        if (responseCode == BeamResponseCode.Success) {
            // Unboxing needs a non-null seat index. Example: with 8 seats, index 3 passes
            // seats.get(3), while 8 or -1 passes null.
            int index = newSeatIndex;
            int size = room.seats.size();
            // 下标无效时不传麦位用户
            room.startBeam(newSeatIndex, index >= 0 && index < size ? room.seats.get(index) : null, new BeamStartCallback(room, newSeatIndex, micRoomId, takeMicType, beamCb));
        } else {
            room.showToast(BeamResponseCode.getErrTip(responseCode,true));

            if (beamCb != null) {
                beamCb.accept(false);
            }
        }
    }
}
