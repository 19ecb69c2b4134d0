/*
 * Holds one value of type T that a subclass fetches in fetch, calling the Callback2 once done;
 * toString appends the value and a closing brace to a decoded prefix.
 */
package app.loader;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

public abstract class Request2<T> {

    public T value;

    public Request2(@NonNull T value) {
        this.value = value;
    }

    public abstract void fetch(T value, Callback2 callback);

    @Override
    public String toString() {
        String decrypted = decode(new byte[]{}, new byte[]{37, -54});
        return decrypted + value + '}';
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // XORs data in place, wrapping the key index back to zero so a short key repeats.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
