/*
 * Handles the outcome of a beam start that SeatApplyConsumer began after permission was granted.
 * On success it asks the owning control to carry out the beam operation for the tapped position;
 * on any other result it shows the blx toast. In both cases it logs a line containing the
 * position.
 */
package welralix;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import logging.LogUtils;
import selvavan.BeamSessionControl;
import app.live.config.ToastUtils;

/**
 * 开始上麦结果的回调
 */
public class BeamStartResultConsumer implements Consumer {

    /**
     * The control that started the beam. Its roomId and seatIndex are read when the result
     * arrives, not when this consumer is built.
     */
    public final AudienceGridControl control;
    public final int position;

    public BeamStartResultConsumer(AudienceGridControl control, int position) {
        this.control = control;
        this.position = position;
    }

    @Override
    public void accept(Object o) {
        // The result must be a StartBeamStatus, otherwise the cast throws ClassCastException.
        StartBeamStatus result = (StartBeamStatus) o;

        // A null result or any status other than Success takes the toast path.
        if (result == StartBeamStatus.Success) {
            // Passes the control's current roomId and seatIndex, a literal 0, and the position
            // tapped.
            control.requestBeamOperation(control.roomId, control.seatIndex, 0, position);
        } else {
            ToastUtils.showToastRes(control.activity, R.string.blx, 0);
        }

        // Logging runs after either branch, so success and failure are both recorded.
        String tag = BeamSessionControl.LOG_TAG;
        StringBuilder builder = new StringBuilder();
        // 异或还原日志文本
        byte[] prefix = {93, -89, 97, -96, 70, -84, 113, -91, 91, -86, 89, -23, 66, -90, 65, -96, 70, -96, 93, -89,
                -35, 117, -88};
        byte[] prefixKey = {50, -55};
        int index = 0;
        int keyIndex = 0;
        // The bounds 23 and 13 match the prefix and suffix array lengths and must stay in step
        // with them.
        while (index < 23) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            prefix[index] ^= prefixKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder message = builder.append(new String(prefix, charset)).append(position);
        byte[] suffix = {-51, -73, -120, -86, -119, -28, -126, -86, -127, -83, -125, -95, -51};
        byte[] suffixKey = {-19, -60};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < 13) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        LogUtils.log(message, new String(suffix, suffixCharset), tag, true);
    }
}
