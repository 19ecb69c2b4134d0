/*
 * Turns the result of starting a beam into a guide outcome: accept logs the incoming
 * StartBeamStatus, then forwards GuideStatus.Success to the wrapped consumer for
 * StartBeamStatus.Success and GuideStatus.Fail for every other value, null included.
 */
package app.guide;

import androidx.core.util.Consumer;

import app.logging3.TagLogger;
import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;

import java.nio.charset.StandardCharsets;

public class BeamStartCallback implements Consumer<StartBeamStatus> {
    public final Consumer<GuideStatus> callback;

    /**
     * The controller argument is accepted but not kept; only callback is stored.
     */
    public BeamStartCallback(TakeMicGuideController controller,
                             Consumer<GuideStatus> callback) {
        this.callback = callback;
    }


    @Override
    public void accept(StartBeamStatus status) {
        // Each byte of buffer is XOR-ed in place with keyBytes, the key index wrapping back to 0
        // after two bytes, and the result becomes the log tag.
        byte[] buffer = {};
        byte[] keyBytes = {-121, -114};
        int keyIdx = 0;
        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] ^= keyBytes[keyIdx++];
            if (keyIdx >= 2) {
                keyIdx = 0;
            }
        }
        final String TAG = new String(buffer, StandardCharsets.UTF_8);
        byte[] buffer2 = {};
        byte[] keyBytes2 = {88, 48};
        int keyIdx2 = 0;
        for (int i = 0; i < buffer2.length; ++i) {
            buffer2[i] ^= keyBytes2[keyIdx2++];
            if (keyIdx2 >= 2) {
                keyIdx2 = 0;
            }
        }
        TagLogger.logInfoWithFlag(TAG, new String(buffer2,
                StandardCharsets.UTF_8) + status, true);
        if (status == StartBeamStatus.Success) {
            callback.accept(GuideStatus.Success);
        } else {
            callback.accept(GuideStatus.Fail);
        }
    }
}
