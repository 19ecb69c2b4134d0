/*
 * Builds the message for FileNotExistsException by placing the path between a prefix and a suffix,
 * each produced from a byte table XORed with a repeating key.
 */
package com.obleno.recordlib.service.model.processor;

import android.annotation.TargetApi;

import java.nio.charset.StandardCharsets;

@TargetApi(18)
public class MediaReverseProcessor {

    /**
     * Static and private, so it is reachable from the inner exception class without an instance.
     * The result is prefix, then path, then suffix.
     */
    private static String buildMessage(String path) {
        StringBuilder sb = new StringBuilder();
        byte[] data = new byte[0];
        byte[] key = new byte[]{-110, -30};
        int count = data.length;
        int keyLength = key.length;
        int i = 0;

        int k;
        for(k = 0; i < count && i < data.length; ++k) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
        }

        sb.append(new String(data, StandardCharsets.UTF_8));
        sb.append(path);
        data = new byte[0];
        key = new byte[]{118, -103};
        count = data.length;
        keyLength = key.length;
        i = 0;

        for(k = 0; i < count && i < data.length; ++k) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
        }

        sb.append(new String(data, StandardCharsets.UTF_8));
        return sb.toString();
    }

    /**
     * An unchecked exception. As a non-static inner class it needs an enclosing instance, as in
     * processor.new FileNotExistsException(path).
     */
    public class FileNotExistsException extends RuntimeException {
        public FileNotExistsException(String path) {
            super(MediaReverseProcessor.buildMessage(path));
        }
    }
}
