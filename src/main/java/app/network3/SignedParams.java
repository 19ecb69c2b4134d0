/*
 * Collects request parameters for a base URL, optionally seeded from CommonsSDK's common
 * parameters, then signs and serialises them. The constructor copies the common map into params.
 * sign() adds an MD5 entry computed over every current key and value in sorted order, plus the
 * static secretKey. toString() appends each parameter, URL-encoded, after baseUrl. Callers must
 * finish adding parameters before sign() and call toString() afterwards, since the signature only
 * covers what params holds at that moment. Keys, separators and the charset name are rebuilt at
 * run time by XOR-ing byte arrays with a repeating two-byte key.
 */
package app.network3;

import android.text.TextUtils;

import app.text.UiHelper;
import codec.DecoderHolder;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.CommonsSDK;
import app.logging.Logger2;
import codec.StringDecoder;
import app.live.config.Md5Utils;
import app.live.config.ToStringComparator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SignedParams {

    /**
     * Public and non-final, so any code can replace the value the static block gives it; sign()
     * reads whatever it holds when called.
     */
    public static String secretKey;
    public String baseUrl;
    public HashMap<String, String> params = new HashMap<>();

    public static final String logTag;

    static {
        // Each loop XORs data byte i with key byte i mod 2 and decodes the result as UTF-8; logTag
        // and secretKey are first set here, when the class loads.
        byte[] b2Array = {};
        byte[] b3Array = {124, 13};
        int length = b2Array.length;
        int keyLength = b3Array.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            b2Array[i] ^= b3Array[j];
            i++;
            j++;
        }
        logTag = new String(b2Array, StandardCharsets.UTF_8);
        byte[] b2Array_2 = {};
        byte[] b3Array_2 = {89, -33};
        int length2 = b2Array_2.length;
        int keyLength2 = b3Array_2.length;
        int k = 0;
        int l = 0;
        while (k < length2) {
            if (l >= keyLength2) {
                l = 0;
            }
            b2Array_2[k] ^= b3Array_2[l];
            k++;
            l++;
        }
        secretKey = new String(b2Array_2, StandardCharsets.UTF_8);
    }

    /**
     * With init false, only baseUrl is set and params stays empty. With init true, the common map
     * is patched and then copied. init2 picks between two branches, each of which tests three
     * decoded keys and, for each key it finds, stores a decoded value under a decoded key (the
     * last one gets the app name from HertzCommonFlavor).
     */
    public SignedParams(String url, boolean init, boolean init2) {
        boolean contains;
        this.baseUrl = url;
        if (init) {
            // The puts below write into the very map object returned here, before its entries are
            // copied.
            Map<String, String> commonsParams = CommonsSDK.getCommonParams();
            if (init2) {
                byte[] userId = new byte[]{};
                StringDecoder decoder = DecoderHolder.decoder;
                contains = commonsParams.containsKey(decoder.decode(userId, new byte[]{}));
                if (contains) {
                    commonsParams.put(decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}));
                }

                contains = commonsParams.containsKey(decoder.decode(new byte[]{}, new byte[]{}));
                if (contains) {
                    commonsParams.put(decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}));
                }

                contains = commonsParams.containsKey(decoder.decode(new byte[]{}, new byte[]{}));
                if (contains) {
                    commonsParams.put(decoder.decode(new byte[]{}, new byte[]{}), HertzCommonFlavor.getAppName());
                }
            }
            else {
                byte[] userId = new byte[]{};
                StringDecoder decoder = DecoderHolder.decoder;
                contains = commonsParams.containsKey(decoder.decode(userId, new byte[]{}));
                if (contains) {
                    commonsParams.put(decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}));
                }

                contains = commonsParams.containsKey(decoder.decode(new byte[]{}, new byte[]{}));
                if (contains) {
                    commonsParams.put(decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}));
                }

                contains = commonsParams.containsKey(decoder.decode(new byte[]{}, new byte[]{}));
                if (contains) {
                    commonsParams.put(decoder.decode(new byte[]{}, new byte[]{}), HertzCommonFlavor.getAppName());
                }
            }
            // Entries are copied one by one into params, so later puts to params leave the common
            // map alone; an empty map leaves params empty.
            if (commonsParams != null && commonsParams.size() > 0) {
                for (String p9 : commonsParams.keySet()) {
                    String p4 = commonsParams.get(p9);
                    this.params.put(p9, p4);
                }
            }
        }
    }

    // Concatenates keys and values in sorted key order
    public static String sortAndConcat(HashMap<String, String> hashMap) {
        // No separators are inserted, so with a comparator that orders a before b, the map {b=2,
        // a=1} gives a1b2; a null value is appended by StringBuilder as the text null.
        StringBuilder valueBuilder = new StringBuilder();
        Set<String> keys = hashMap.keySet();
        ArrayList keyList = new ArrayList<>(keys);
        Collections.sort(keyList, new ToStringComparator());
        // The LinkedHashSet keeps the sorted order, and keys from a map are already distinct, so
        // nothing is dropped.
        for (String v1 : new LinkedHashSet<String>(keyList)) {
            String v2 = hashMap.get(v1);
            valueBuilder.append(v1);
            valueBuilder.append(v2);
        }
        return valueBuilder.toString();
    }

    /**
     * Must run after every other parameter is in place.
     */
    public void sign() {
        HashMap<String, String> params = this.params;
        byte[] b2Array = {};
        byte[] b3Array = {102, -5};
        int length = b2Array.length;
        int keyLength = b3Array.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            b2Array[i] ^= b3Array[j];
            i++;
            j++;
        }
        String v0 = new String(b2Array, StandardCharsets.UTF_8);
        // The signature input is built before the new entry is stored, so a first call signs only
        // the other parameters, while a repeat call also folds in the previous signature stored
        // under this key. Example: params {a=1} gives md5Hex("a1" + secretKey).
        params.put(v0, Md5Utils.md5Hex(sortAndConcat(this.params) + secretKey));
    }

    @Override
    public String toString() {
        // Writes baseUrl, then, only when params is non-empty, a one-byte separator. Each entry
        // follows as the key, a one-byte joiner, the encoded value and a trailing one-byte
        // separator. Order follows HashMap iteration, not the sorted order used for signing.
        Set<String> keySet = this.params.keySet();
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(this.baseUrl);
        if (keySet != null && keySet.size() > 0) {
            byte[] b2Array = {0};
            byte[] b3Array = {63, 81};
            int i = 0;
            int j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                b2Array[i] ^= b3Array[j];
                i++;
                j++;
            }
            strBuilder.append(new String(b2Array, StandardCharsets.UTF_8));
            for (String v8 : keySet) {
                String v9 = this.params.get(v8);
                // Null or empty values are written as empty text, so the key still appears, with
                // nothing after the joiner.
                if (TextUtils.isEmpty(v9)) {
                    v9 = "";
                }
                try {
                    byte[] x = {};
                    byte[] xx = {-108, -33};
                    int k = 0;
                    int l = 0;
                    while (k < x.length) {
                        if (l >= 2) {
                            l = 0;
                        }
                        x[k] ^= xx[l];
                        k++;
                        l++;
                    }
                    String var14 = new String(x, StandardCharsets.UTF_8);
                    v9 = URLEncoder.encode(v9, var14);
                } catch (UnsupportedEncodingException decodedString2) {
                    // If the decoded charset name is rejected, the exception is logged and the
                    // raw, unencoded value is written instead.
                    Logger2.log(SignedParams.logTag, decodedString2, true);
                }
                StringBuilder append = UiHelper.newBuilderFrom(v8);
                byte[] b2Array_2 = {-61};
                byte[] b3Array_2 = {-2, 74};
                int m = 0;
                int n = 0;
                while (m < 1) {
                    if (n >= 2) {
                        n = 0;
                    }
                    b2Array_2[m] ^= b3Array_2[n];
                    m++;
                    n++;
                }
                String var21 = new String(b2Array_2, StandardCharsets.UTF_8);
                strBuilder.append(append.append(var21).append(v9).toString());
                byte[] b2Array_3 = {-57};
                byte[] b3Array_3 = {-31, 3};
                int p = 0;
                int q = 0;
                while (p < 1) {
                    if (q >= 2) {
                        q = 0;
                    }
                    b2Array_3[p] ^= b3Array_3[q];
                    p++;
                    q++;
                }
                String var31 = new String(b2Array_3, StandardCharsets.UTF_8);
                strBuilder.append(var31);
            }
            // The last character is the separator written after the final entry, so deleting it
            // leaves no trailing separator.
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1);
            }
        }
        return strBuilder.toString();
    }
}
