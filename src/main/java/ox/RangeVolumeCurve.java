/*
 * Volume provider that returns either a configured scale factor or 1, depending on where an index
 * falls relative to two optional thresholds.
 */
package ox;

import java.nio.charset.StandardCharsets;

public class RangeVolumeCurve implements VolumeProvider {

    public float scale = 1f;
    /**
     * A negative bound, -1 by default, disables that threshold entirely.
     */
    public int lowerBound = -1;
    public int upperBound = -1;

    static {
        byte[] data = {};
        xorDecode(data, new byte[]{-39, 2}, data.length);
    }

    public RangeVolumeCurve() {
        this.scale = 1.0f;
        this.lowerBound = -1;
        this.upperBound = -1;
    }

    public RangeVolumeCurve(float initialScale, int lowerThreshold, int upperThreshold) {
        this.scale = initialScale;
        this.lowerBound = lowerThreshold;
        this.upperBound = upperThreshold;
    }

    @Override
    public float getVolume(int index, boolean fromStart) {
        // fromStart only decides the result when neither enabled bound matches the index.
        boolean inRange = fromStart;

        // The lower bound is checked first and wins. With lower 5, upper 10 and scale 0.5, index 7
        // gives 0.5 and index 3 gives 1. With both bounds at -1, fromStart alone picks scale or 1.
        if (index > lowerBound && lowerBound >= 0) {
            inRange = true;
        } else if (index <= upperBound && upperBound >= 0) {
            inRange = false;
        }

        return inRange ? scale : 1f;
    }

    // XORs the first count bytes of data with the repeating key and builds a UTF-8 string
    private static String xorDecode(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
