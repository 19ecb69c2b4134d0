/*
 * Receives guide outcomes and only logs them: accept writes the status, after a prefix, under its
 * own tag through TagLogger and starts no other action. TakeMicAudienceGuideTask passes it as the
 * consumer for both its own results and those of TakeMicGuideListener.
 */
package app.guide;

import androidx.core.util.Consumer;

import app.logging3.TagLogger;

import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;

import java.nio.charset.StandardCharsets;

public class GuideStatusLogger2 implements Consumer<GuideStatus> {
    /**
     * The controller argument is neither used nor stored.
     */
    public GuideStatusLogger2(TakeMicGuideController controller) {
    }

    @Override
    public void accept(GuideStatus status) {
        byte[] buffer = {};
        byte[] keyBytes = {87, 32};
        int keyIdx = 0;
        for (int i = 0; i < buffer.length; ++i) {
            buffer[i] ^= keyBytes[keyIdx++];
            if (keyIdx >= 2) {
                keyIdx = 0;
            }
        }
        final String TAG = new String(buffer, StandardCharsets.UTF_8);
        byte[] buffer2 = {};
        byte[] keyBytes2 = {-105, 86};
        int keyIdx2 = 0;
        for (int i = 0; i < buffer2.length; ++i) {
            buffer2[i] ^= keyBytes2[keyIdx2++];
            if (keyIdx2 >= 2) {
                keyIdx2 = 0;
            }
        }
        TagLogger.logInfoWithFlag(TAG, new String(buffer2,
                StandardCharsets.UTF_8) + status, true);
    }
}
