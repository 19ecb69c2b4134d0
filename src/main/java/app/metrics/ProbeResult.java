/*
 * Holds a minimum, a maximum and an enabled flag as public fields for a Probe listener; the class
 * declares no listener methods of its own.
 */
package app.metrics;

import probe.Probe;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ProbeResult implements Probe.ProbeListener {

    public double minValue;
    public double maxValue;
    
    public boolean enabled;

    static {
        // Runs once when the class loads: XORs each byte with the two key bytes in turn, then
        // builds a UTF-8 string from the result.
        byte[] data = {};
        byte[] key = {-9, 89};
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

}
