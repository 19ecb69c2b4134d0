/*
 * Abstract Publisher base that fixes one shared buffer size when the class loads.
 */
package app.reactive;

import org.reactivestreams.Publisher;

import java.nio.charset.StandardCharsets;

public abstract class FlowableBase<T> implements Publisher<T> {

    /**
     * Read from a system property; at least 1, 128 by default.
     */
    public static final int BUFFER_SIZE;

    static {
        // The property name is rebuilt at runtime by XORing these bytes with the repeating
        // two-byte mask.
        byte[] nameBytes = {-36, -70, -100, -20, -52, -73, -56, -92, -53, -80, -125, -79, -57, -72, -53};
        byte[] mask = {-82, -62};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            nameBytes[i] ^= mask[k];
        }
        String propertyName = new String(nameBytes, StandardCharsets.UTF_8);
        // Math.max clamps zero or negative property values to 1, and a missing or non-numeric
        // value yields 128.
        BUFFER_SIZE = Math.max(1, Integer.getInteger(propertyName, 128));
    }
}
