/*
 * Builds a label string for an id. Only id 1 yields a value: a host taken from DeviceInfo followed
 * by a suffix decoded with a two-byte XOR mask, where the network environment flag chooses both
 * the host and the mask.
 */
package app.report2;

import app.sync.DeviceInfo;
import app.context.AppGlobals;
import app.bridge2.AppBridge;
import app.network3.NetConfig;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class Labels {
    
    public static final int NONE;

    static {
        NONE = 0;
        byte[] encoded = {};
        byte[] mask = {63, 22};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public static String getLabel(int id) {
        // Every id other than 1, including NONE, returns an empty string.
        if (id != 1) {
            return "";
        }
        // Before any string is built, this throws a ClassCastException if AppGlobals.settings is
        // not an AppBridge, or a NullPointerException if it is null.
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        StringBuilder builder = new StringBuilder();
        byte[] encoded;
        byte[] mask;
        if (NetConfig.networkEnv) {
            builder.append(DeviceInfo.getPrimaryHost());
            encoded = new byte[]{};
            mask = new byte[]{-27, 122};
        } else {
            builder.append(DeviceInfo.getFallbackHost());
            encoded = new byte[]{};
            mask = new byte[]{-46, 103};
        }
        // Each suffix byte is XORed with the chosen mask, k cycling 0, 1, 0, 1.
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        return builder.append(new String(encoded, StandardCharsets.UTF_8)).toString();
    }
}
