/*
 * Adds up per-stage durations held by ProbeBase as seconds. headTime covers the first three
 * stages, and totalTime adds the fourth to sixth on top. recordTimings stores both sums in public
 * fields, and the millisecond getters derive from those fields.
 */
package app.metrics;

import app.upload2.ProbeBase;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TimingStats extends ProbeBase {

    public double totalSeconds;
    public double headSeconds;

    static {
        // Runs once at class load: XORs each byte with the two key bytes in turn, wrapping the key
        // index after the second byte.
        byte[] data = {};
        byte[] key = {-3, -30};
        int i = 0;
        int keyIndex = 0;
        while (i < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Example: stages that convert to 0.1, 0.2, 0.3, 0.4, 0.5 and 0.6 s give a head of 0.6 and a
     * total of 2.1.
     */
    public static double totalTime(ProbeBase base) {
        return headTime(base) + base.toSeconds(base.fourthStage) + base.toSeconds(base.fifthStage) + base.toSeconds(base.sixthStage);
    }

    public static double headTime(ProbeBase base) {
        return base.toSeconds(base.firstStage) + base.toSeconds(base.secondStage) + base.toSeconds(base.thirdStage);
    }

    @Override
    public void recordTimings() {
        // Both sums are recomputed from the current stage values, so the stages must be filled
        // before this runs.
        totalSeconds = totalTime(this);
        headSeconds = headTime(this);
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        toString();
    }

    public long getTotalMillis() {
        // The cast truncates toward zero: 1.2349 s gives 1234 ms, not 1235.
        return (long) (totalSeconds * 1000.0);
    }

    public long getHeadMillis() {
        return (long) (headSeconds * 1000.0);
    }

}
