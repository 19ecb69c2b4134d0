/*
 * Holds one lazily created, process-wide RoomServiceHolder with a public Assert field that callers
 * set and read directly. The static block runs a repeating two-byte XOR over a byte array and then
 * leaves instance null, so the first getInstance call creates the object.
 */
package app.config6;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import checks.Assert;

public class RoomServiceHolder {

    public static RoomServiceHolder instance;

    /**
     * Starts null, and nothing in this class assigns it.
     */
    public Assert service;

    static {
        // XOR-decode; the result is not used
        byte[] data = {92, 57, 102, 53, 93, 53, 83, 60, 121, 53, 126, 36};
        byte[] mask = {16, 80};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        instance = null;
    }

    public static RoomServiceHolder getInstance() {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each creating an object.
        if (instance == null) synchronized (RoomServiceHolder.class) {
            if (instance == null) instance = new RoomServiceHolder();
        }
        return instance;
    }

}
