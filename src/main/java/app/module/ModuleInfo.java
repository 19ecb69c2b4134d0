/*
 * Describes one registrable module: its lookup name, the group order it is filed under, and the
 * class to instantiate. It is created through a Builder that rejects an empty name or a missing
 * type.
 */
package app.module;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ModuleInfo {

    public String name;
    public int order;
    /**
     * ModuleManager instantiates this with newInstance, so the class needs an accessible
     * no-argument constructor.
     */
    public Class<? extends Module> type;
    public final List<Object> extras;

    public ModuleInfo(Builder builder) {
        this.extras = new ArrayList<>();
        this.name = builder.name;
        this.type = builder.type;
        this.order = builder.order;
        this.extras.addAll(this.extras);
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // Key index j wraps to zero, so data {5, 6, 7} with key {1, 2} becomes {4, 4, 6}; the data
        // array is changed in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class Builder {
        public String name;
        public int order = 0;
        public Class<? extends Module> type;

        public final ModuleInfo build() {
            if (TextUtils.isEmpty(name)) throw new IllegalArgumentException(decode(new byte[]{-89, 51, -82, 41, -90, 57, -22, 50, -85, 49, -81, 124, -93, 47, -22, 57, -89, 44, -66, 37}, new byte[]{-54, 92}));
            if (type == null) throw new IllegalArgumentException(decode(new byte[]{-31, -101, -29, -115, -8, -41, -20, -106, -17, -110, -94, -98, -15, -41, -25, -102, -14, -125, -5}, new byte[]{-126, -9}));
            return new ModuleInfo(this);
        }
    }

}
