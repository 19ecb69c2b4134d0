/*
 * Handles the outcome of a beam start made in mic-apply mode, which MicModeApplyConsumer begins
 * after permission is granted. On success it tells the mic mode manager held by MicModeHolder that
 * the beam started; otherwise it shows the blx toast through the owning control's activity. Either
 * way it logs the tapped position, rebuilding the log text from XOR-masked bytes in the same way
 * as the grid controls.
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
 * 上麦模式下开始上麦结果的回调
 */
public final class BeamStartSuccessConsumer implements Consumer {
    /**
     * Gives access to both the mic mode manager and, through getControl, the control whose
     * activity shows the toast.
     */
    public final WelraLixBaseControl.MicModeHolder holder;
    public final int position;

    public BeamStartSuccessConsumer(WelraLixBaseControl.MicModeHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        WelraLixBaseControl.MicModeHolder holder = this.holder;
        int position = this.position;
        // The result must be a StartBeamStatus, otherwise the cast throws ClassCastException. A
        // null result falls through to the toast.
        StartBeamStatus status = (StartBeamStatus) obj;
        if (status == StartBeamStatus.Success) {
            // Only the mic mode manager is notified here, whereas BeamStartResultConsumer calls
            // requestBeamOperation on the control instead.
            holder.micMode.onStartBeamSuccess();
        } else {
            ToastUtils.showToastRes(holder.getControl().activity, R.string.blx, 0);
        }
        String tag = BeamSessionControl.LOG_TAG;
        StringBuilder builder = new StringBuilder();
        // 异或还原日志文本
        byte[] prefix = {-78, -127, -114, -122, -87, -118, -98, -125, -76, -116, -74, -49, -83, -128, -82, -122, -87,
                -122, -78, -127, 50, 83, 71};
        byte[] prefixKey = {-35, -17};
        int index = 0;
        int keyIndex = 0;
        // The loop bounds 23 and 13 are tied to the byte array lengths.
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
        byte[] suffix = {-26, 126, -93, 99, -94, 45, -87, 99, -86, 100, -88, 104, -26};
        byte[] suffixKey = {-58, 13};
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
