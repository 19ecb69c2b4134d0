/*
 * Produces a request signature. buildSignableString sorts the keys of a Map or Bundle,
 * concatenates key and value for scalar values, and passes that text to sign. sign hashes the text
 * with MD5 between environment-specific salts and the value found under tokenKey. All key names
 * and salts are read once in the static initializer from DecoderHolder's decoder, with the salt
 * pair picked by NetConfig.networkEnv. Both public methods are static synchronized, so calls are
 * serialized on the class.
 */
package app.net3;

import android.os.Bundle;
import android.text.TextUtils;

import codec.DecoderHolder;
import app.live.config.Md5Utils;
import app.live.config.ToStringComparator;
import app.log.FileLogger;
import app.network3.NetConfig;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * sign http request
 */
public class RequestSigner {


    /**
     * These names and salts are set once in the static block below and never change afterwards.
     */
    public static final String signingKeyName;

    public static final String headerKeyOne;

    public static final String headerKeyTwo;

    /**
     * Parameter name, matched ignoring case, whose first non-empty value buildSignableString also
     * passes to sign as the country code.
     */
    public static final String tokenKey;

    public static final String headerKeyThree;

    public static final String headerKeyFour;

    public static final String headerKeyFive;

    public static final String headerKeySix;

    public static final String headerKeySeven;

    public static final String headerKeyEight;

    public static final String headerKeyNine;

    public static final String headerKeyTen;

    public static final String headerKeyEleven;

    public static final String headerKeyTwelve;

    /**
     * saltPrefix and saltSuffix wrap the country-code value in sign.
     */
    public static final String saltPrefix;

    public static final String saltSuffix;

    public static final String PARAM_KEY;

    public static final String PARAM_VALUE;

    public static final String HEADER_NAME;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        PARAM_KEY = decoder.decode(new byte[]{}, new byte[]{});
        signingKeyName = decoder.decode(new byte[]{}, new byte[]{});
        PARAM_VALUE = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyOne = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyTwo = decoder.decode(new byte[]{}, new byte[]{});
        tokenKey = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyThree = decoder.decode(new byte[]{}, new byte[]{});
        HEADER_NAME = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyFour = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyFive = decoder.decode(new byte[]{}, new byte[]{});
        headerKeySix = decoder.decode(new byte[]{}, new byte[]{});
        headerKeySeven = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyEight = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyNine = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyTen = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyEleven = decoder.decode(new byte[]{}, new byte[]{});
        headerKeyTwelve = decoder.decode(new byte[]{}, new byte[]{});
        // The salt pair is fixed when the class loads, so a later change to NetConfig.networkEnv
        // has no effect here.
        saltPrefix = NetConfig.networkEnv
                ? decoder.decode(new byte[]{}, new byte[]{})
                : decoder.decode(new byte[]{}, new byte[]{});
        saltSuffix = NetConfig.networkEnv
                ? decoder.decode(new byte[]{}, new byte[]{})
                : decoder.decode(new byte[]{}, new byte[]{});
    }

    // XOR-decodes the first length bytes of data with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // Works in place on data, wrapping the key index at key.length and changing at most length
        // bytes.
        int keyIndex = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    public static synchronized String buildSignableString(Object params) {
        // Any params that is neither a Map nor a Bundle, including null, yields an empty string.
        if (params instanceof Map || params instanceof Bundle) {

            Set<String> paramKeys = null;
            if (params instanceof Map) {
                paramKeys = ((Map) params).keySet();
            } else if (params instanceof Bundle) {
                paramKeys = ((Bundle) params).keySet();
            }
            List<String> list = new ArrayList<>(paramKeys);
            // Keys are sorted so the result does not depend on Map or Bundle iteration order; e.g.
            // params b=2, a=1 build a1b2 if the comparator orders a first.
            Collections.sort(list, new ToStringComparator());
            paramKeys = new LinkedHashSet<>(list);
            StringBuilder request = new StringBuilder();
            Object pairValue;
            String countryCodeParamValue = "";
            // 拼接方式
            for (String key : paramKeys) {
                // Empty or null keys are left out.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                pairValue = null;
                if (params instanceof Map) {
                    pairValue = ((Map) params).get(key);
                } else if (params instanceof Bundle) {
                    pairValue = ((Bundle) params).get(key);
                }
                // A missing value is replaced by a fixed fallback string so the key still
                // contributes.
                if (pairValue == null) {
                    pairValue = xorDecode(new byte[]{}, new byte[]{34, 63}, 4);
                }
                // Only scalar values are appended; other types such as lists or nested Bundles are
                // skipped together with their key.
                if (pairValue instanceof String || pairValue instanceof Boolean || pairValue instanceof Number || pairValue instanceof Date || pairValue instanceof Character) {
                    // Only the first matching value is kept, and the cast means that value must be
                    // a String.
                    if (key.equalsIgnoreCase(tokenKey) && TextUtils.isEmpty(countryCodeParamValue)) {
                        countryCodeParamValue = (String) pairValue;
                    }
                    request.append(key).append(pairValue.toString());
                }
            }
            String log = request.toString();
            xorDecode(new byte[]{}, new byte[]{-89, -124}, 26);
            // The concatenated text is replaced by its signature before returning.
            request = new StringBuilder(sign(log, countryCodeParamValue));
            xorDecode(new byte[]{}, new byte[]{102, 31}, 13);
            return request.toString();
        }

        return "";
    }

    /**
     * Returns the MD5 of log, saltPrefix, countryCode and saltSuffix joined in that order; e.g.
     * log a1b2 with country US hashes a1b2 + saltPrefix + US + saltSuffix.
     */
    public static synchronized String sign(String log, String countryCode) {
        // An empty log is only reported to the file log, with logging errors swallowed, and is
        // still hashed.
        if (TextUtils.isEmpty(log)) {
            String message = xorDecode(new byte[]{}, new byte[]{-102, 13}, 31);
            try {
                FileLogger.logTagged("demo-LogNoTag", message);
            } catch (Exception ignored) {
                // logging failures are ignored
            }
            xorDecode(new byte[]{}, new byte[]{107, -21}, 31);
        }
        return Md5Utils.md5(log + saltPrefix + countryCode + saltSuffix);
    }


}
