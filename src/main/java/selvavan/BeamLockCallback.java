/*
 * Applies a seat lock or unlock once a confirmation result arrives. A true result sets the lock
 * flag on the user and pushes that user back into the seat at seatIndex through the control's
 * updateUser. Either way, a toast reports the outcome and a log line records the seat and the
 * result.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.live.R;

import app.logging3.TagLogger;
import app.live.config.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BeamLockCallback implements Consumer {
    public final BaseViewAudioSelvaVan control;
    public final GroupAudioUser user;
    public final boolean locked;
    public final int seatIndex;

    public BeamLockCallback(BaseViewAudioSelvaVan beamSessionControl,
                             GroupAudioUser groupAudioUser, boolean lock, int seat) {
        this.control = beamSessionControl;
        this.user = groupAudioUser;
        this.locked = lock;
        this.seatIndex = seat;
    }

    @Override
    public void accept(Object o) {
        boolean permGranted = (Boolean) o;
        if (permGranted) {
            // The lock flag is written only on success, so after a false result the user object
            // keeps its earlier lock state.
            user.setLocked(locked);
            // When the control is a SeatListSelvaVan, an index outside the adapter's item range is
            // ignored.
            control.updateUser(seatIndex, user);
        }
        if (permGranted) {
            ToastUtils.showToastRes(control.activity, R.string.bns, 0);
        } else {
            ToastUtils.showToastRes(control.activity, R.string.blx, 0);
        }
        String tag = BeamSessionControl.LOG_TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {27, 69};
        int index = 0;
        int keyIndex = 0;
        // This uses the same two-byte rotating XOR as the suffix loop below; both arrays are
        // changed in place before being read as UTF-8 strings.
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder withSeat = builder.append(new String(data, charset)).append(seatIndex);
        byte[] suffixData = {};
        byte[] suffixKey = {-36, -78};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixData.length) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        // append(boolean) adds the word true or false after the suffix.
        TagLogger.logInfoWithFlag(tag, withSeat.append(new String(suffixData, suffixCharset)).append(permGranted).toString(), true);
    }
}
