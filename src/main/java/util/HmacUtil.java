/*
 * Computes an HMAC of content with the given key, using an algorithm name recovered by XOR when
 * the class loads. The same name is passed to both the key spec and Mac.getInstance, so the key
 * and the Mac always name the same algorithm.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    public static final String algorithm;

    static {
        byte[] name = {};
        byte[] key = {9, -57};
        int i = 0;
        int k = 0;
        while (i < name.length) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        algorithm = new String(name, StandardCharsets.UTF_8);
    }

    public static byte[] hmac(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        // SecretKeySpec rejects a null or empty key with IllegalArgumentException before any Mac
        // is requested.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
        // A new Mac is created on each call, so no MAC state is shared between callers or threads;
        // an algorithm the platform lacks raises NoSuchAlgorithmException here.
        Mac mac = Mac.getInstance(algorithm);
        mac.init(secretKeySpec);
        return mac.doFinal(content);
    }


}
