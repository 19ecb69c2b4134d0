/*
 * Builds and holds process-wide identifiers. loadMetaData reads two values from the app's manifest
 * meta-data. generateHash digests a random number, a random UUID, a secure-settings string and the
 * second meta-data value into a hex string. encodeToken turns such a hash into a URL-safe Base64
 * HMAC, keyed by that same meta-data value. initAll runs these once to produce three hash/encoded
 * pairs, and refresh either regenerates them or defers to initAll. All state is static and shared
 * by every caller in the process, and the meta-data must be loaded before encodeToken has a key.
 */
package com.lorvavan.sdk.loginsdkjar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import util.AppUtils;
import codec.StringDecoder;
import util.HmacUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class DeviceIdentifiers {
    // Encoded meta-data keys, XOR-decoded at class load
    private static final byte[] _k1 = new byte[]{};
    private static final byte[] _q1 = new byte[]{-70, -19};
    private static final byte[] _k2 = new byte[]{};
    private static final byte[] _q2 = new byte[]{-58, -126};
    /**
     * Set once in the static initializer from the unmasked bytes and used by loadMetaData as
     * manifest meta-data keys.
     */
    public static final String metaKeyFirst;
    public static final String metaKeySecond;

    static {
        // The mask is applied cyclically: j1 restarts at 0 when it reaches the mask length, so
        // with a two-byte mask, data indices 0,1,2,3 use mask indices 0,1,0,1. The XOR changes the
        // array in place, so it must run only once.
        for (int i1 = 0, j1 = 0; i1 < _k1.length; i1++, j1++) {
            if (j1 >= _q1.length) j1 = 0;
            _k1[i1] ^= _q1[j1];
        }
        metaKeyFirst = new String(_k1, StandardCharsets.UTF_8);
        for (int i2 = 0, j2 = 0; i2 < _k2.length; i2++, j2++) {
            if (j2 >= _q2.length) j2 = 0;
            _k2[i2] ^= _q2[j2];
        }
        metaKeySecond = new String(_k2, StandardCharsets.UTF_8);
    }

    /**
     * loadMetaData fills these only while they are null, so a value assigned earlier is kept. The
     * second value is mixed into every hash and is the HMAC key in encodeToken.
     */
    public static volatile String metaValueFirst = null;
    public static volatile String metaValueSecond = null;

    /**
     * Each token is a fresh hash from generateHash, and its encoded partner is encodeToken of that
     * hash. initAll and refresh always rewrite both together.
     */
    public static volatile String tokenA;
    public static volatile String encodedTokenA;

    public static volatile String tokenB;
    public static volatile String encodedTokenB;

    public static volatile String tokenC;
    public static volatile String encodedTokenC;

    /**
     * Starts at 65536. ProgressNotifier reads it with get() and does not increment it.
     */
    public static AtomicLong idGenerator = new AtomicLong(65536);

    /**
     * Guards loadMetaData. It is set before the manifest is read, so a first call with a null
     * context or no meta-data is never retried.
     */
    public static volatile boolean initialized = false;
    /**
     * Guards initAll. In this class it is read and written only inside the synchronized initAll.
     */
    public static Boolean initFlag = false;

    public static int sizeA = 4;
    public static int sizeB = 6;
    public static int sizeC = 4;

    public static String[] valueCache = null;

    /**
     * Concatenates the random number, the UUID, the secure-settings string and metaValueSecond,
     * then digests the result and returns it as hex, two characters per byte. Returns an empty
     * string if the algorithm or charset is unavailable. The random parts make every call give a
     * different value.
     */
    public static String generateHash(Context context) {
        String result = "";
        char[] hexChars = new char[]{};
        byte[] evtData = new byte[]{};
        StringDecoder decoder = AppUtils.primaryDecoder;
        String secureId = decoder.decode(evtData, new byte[]{});
        String uuid = UUID.randomUUID().toString();
        Random random = new Random();
        // nextInt(90000) gives 0 to 89999, so adding 10000 always yields five digits, from 10000
        // to 99999.
        String rand5 = (random.nextInt(90000) + 10000) + "";
        try {
            // Any failure reading the setting is swallowed, which leaves the fallback decoded
            // earlier. A null setting is replaced by a second decoded fallback.
            secureId = Settings.Secure.getString(context.getContentResolver(), decoder.decode(new byte[]{}, new byte[]{}));
            if (secureId == null) {
                secureId = decoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Exception exception) {
        }
        // A null metaValueSecond is appended as the text "null" by string concatenation, so the
        // hash still computes.
        String raw = rand5 + uuid + secureId + metaValueSecond;
        try {
            MessageDigest digest;
            byte[] algorithmBytes = new byte[]{};
            byte[] algorithmMask = new byte[]{91, -69};
            for (int i1 = 0, j1 = 0; i1 < algorithmBytes.length; i1++, j1++) {
                if (j1 >= algorithmMask.length) j1 = 0;
                algorithmBytes[i1] ^= algorithmMask[j1];
            }
            // The algorithm name comes from unmasking the byte array. An unknown name raises
            // NoSuchAlgorithmException and leads to the empty return.
            digest = MessageDigest.getInstance(new String(algorithmBytes, StandardCharsets.UTF_8));
            byte[] charsetBytes = new byte[]{};
            byte[] charsetMask = new byte[]{-56, 76};
            for (int i2 = 0, j2 = 0; i2 < charsetBytes.length; i2++, j2++) {
                if (j2 >= charsetMask.length) j2 = 0;
                charsetBytes[i2] ^= charsetMask[j2];
            }
            digest.update(raw.getBytes(new String(charsetBytes, StandardCharsets.UTF_8)));
            byte[] digestBytes = digest.digest();
            int len = digestBytes.length;
            char[] hexBuffer = new char[len * 2];
            int writePos = 0;
            // Each byte yields two characters, high nibble first: for byte 0xA7, (b >>> 4) & 0x0F
            // is 10 and b & 0x0F is 7. The mask after the shift discards the sign-extended bits of
            // negative bytes.
            for (int i = 0; i < len; i++) {
                byte b = digestBytes[i];
                hexBuffer[writePos++] = hexChars[(b >>> 4) & 0x0F];
                hexBuffer[writePos++] = hexChars[b & 0x0F];
            }
            result = new String(hexBuffer);
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return result;
    }

    /**
     * Returns "" for an empty token. Otherwise it HMACs the token bytes with metaValueSecond as
     * the key, Base64-encodes the digest without line breaks, and applies character substitutions.
     * Returns null when a checked exception left no digest. A null token or a null metaValueSecond
     * throws NullPointerException, since neither is checked.
     */
    public static String encodeToken(String token) {
        if ("".equals(token)) return "";
        byte[] digest = null;
        try {
            byte[] inputData;
            {
                byte[] charsetBytes = new byte[]{};
                byte[] charsetMask = new byte[]{-60, 12};
                for (int i1 = 0, j1 = 0; i1 < charsetBytes.length; i1++, j1++) {
                    if (j1 >= charsetMask.length) j1 = 0;
                    charsetBytes[i1] ^= charsetMask[j1];
                }
                inputData = token.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            }

            String keyStr = metaValueSecond;
            byte[] keyData;
            {
                byte[] charsetBytes = new byte[]{};
                byte[] charsetMask = new byte[]{82, -23};
                for (int i2 = 0, j2 = 0; i2 < charsetBytes.length; i2++, j2++) {
                    if (j2 >= charsetMask.length) j2 = 0;
                    charsetBytes[i2] ^= charsetMask[j2];
                }
                keyData = keyStr.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            }
            digest = HmacUtil.hmac(inputData, keyData);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (digest != null) {
            String base64 = Base64.encodeToString(digest, Base64.NO_WRAP);
            byte[] removeBytes = new byte[]{-75};
            byte[] removeMask = new byte[]{-120, 34};
            for (int i3 = 0, j3 = 0; i3 < removeBytes.length; i3++, j3++) {
                if (j3 >= removeMask.length) j3 = 0;
                removeBytes[i3] ^= removeMask[j3];
            }
            String charToRemove = new String(removeBytes, StandardCharsets.UTF_8);
            // These two replacements give the Base64url alphabet, where '-' and '_' stand for '+'
            // and '/'. After that, every occurrence of the unmasked character is stripped.
            base64 = base64.replace('+', '-');
            base64 = base64.replace('/', '_');
            return base64.replace(charToRemove, "");
        }
        return null;
    }

    /**
     * Does its work at most once per process, because the flag is set before anything else.
     */
    public static void loadMetaData(Context context) {
        if (!initialized) {
            initialized = true;
            if (context != null) {
                ApplicationInfo ai = null;
                Bundle aBundle = null;
                try {
                    PackageManager pm = context.getPackageManager();
                    // A missing package leaves ai null, and both meta-data values stay unchanged.
                    ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException nameFoundE) {
                }
                if (ai != null) {
                    aBundle = ai.metaData;
                }
                if (aBundle != null) {
                    if (metaValueFirst == null) {
                        metaValueFirst = aBundle.getString(metaKeyFirst);
                    }
                    if (metaValueSecond == null) {
                        metaValueSecond = aBundle.getString(metaKeySecond);
                    }
                }
            }
        }
    }

    /**
     * Generates the three pairs only on the first call. Being synchronized keeps concurrent
     * callers from doing it twice. The order is A, C, B; each hash is encoded straight after, once
     * the meta-data key has been loaded.
     */
    public static synchronized void initAll(Context context) {
        if (!initFlag) {
            loadMetaData(context);

            tokenA = generateHash(context);
            encodedTokenA = encodeToken(tokenA);

            tokenC = generateHash(context);
            encodedTokenC = encodeToken(tokenC);

            tokenB = generateHash(context);
            encodedTokenB = encodeToken(tokenB);

            initFlag = true;
        }
    }

    /**
     * With forceReinit, the three pairs are regenerated on every call, though loadMetaData still
     * does nothing after its first run. Otherwise this is just initAll. A forced refresh does not
     * set initFlag, so a later initAll still generates one more time.
     */
    public static synchronized void refresh(Context context, boolean forceReinit) {
        if (forceReinit) {
            loadMetaData(context);

            tokenA = generateHash(context);
            encodedTokenA = encodeToken(tokenA);

            tokenC = generateHash(context);
            encodedTokenC = encodeToken(tokenC);

            tokenB = generateHash(context);
            encodedTokenB = encodeToken(tokenB);
        } else {
            initAll(context);
        }
    }
}
