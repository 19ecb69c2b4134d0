/*
 * Parses a URL string into scheme, host, port, path, user info and an ordered multimap of query
 * parameters, lets callers replace or read parameter values, and reassembles the pieces in
 * toString(). The constructor uses a decoded regular expression to pick between absolute and
 * relative input. Relative input is completed with a decoded prefix so java.net.URL can parse it,
 * and from it only the path is kept. Query pairs come from the raw input text and are stored
 * undecoded, while setParam stores URL-encoded values, so queryParams can hold both forms.
 * Constants are decoded at run time through AppConfig.decoder or by XOR-ing byte arrays.
 */
package app.network3;

import app.text.UiHelper;
import config.AppConfig;
import codec.StringDecoder;
import textutil.BuilderUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UrlBuilder {
    /**
     * Keeps keys in insertion order and maps each key to every value seen for it, so toString()
     * repeats the key once per value.
     */
    public LinkedHashMap<String, List<String>> queryParams;
    /**
     * False when the input did not match the decoded pattern; scheme, host, port and userInfo then
     * stay null, and toString() omits them.
     */
    public boolean absolute;
    public String charset;
    public String scheme;
    public String host;
    public Integer port;
    public String path;
    public String userInfo;
    public String query;

    /**
     * Throws IllegalArgumentException when urlString is null or the decoded charset name is
     * unsupported, and MalformedURLException when java.net.URL rejects the input or its completed
     * form.
     */
    public UrlBuilder(String urlString) throws MalformedURLException {
        byte[] b3Array = {};

        StringDecoder decoder = AppConfig.decoder;

        // This charset name is stored in charset and later used by setParam to encode values.
        String charsetName = decoder.decode(b3Array, new byte[]{});
        String fullUrl = urlString;
        this.queryParams = new LinkedHashMap<String, List<String>>();
        this.absolute = true;
        requireNonNull(urlString, decoder.decode(new byte[]{}, new byte[]{}));

        if (!Charset.isSupported(charsetName)) {
            StringBuilder sb = new StringBuilder();
            String message = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, charsetName);
            throw new IllegalArgumentException(message);
        }

        boolean matches = urlString.matches(decoder.decode(new byte[]{}, new byte[]{}));
        URL url;
        if (matches) {
            this.absolute = true;
            url = new URL(urlString);
        } else {
            this.absolute = false;
            // The parsed URL only supplies the path and query for relative input; the added prefix
            // never reaches any stored field.
            StringBuilder sb = new StringBuilder()
                    .append(decoder.decode(new byte[]{}, new byte[]{}));
            // When urlString lacks this decoded leading marker, fullUrl is replaced by the text
            // BuilderUtils.appendDecodedAndBuild returns for it, before the prefix is added.
            if (!urlString.startsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                StringBuilder prefixBuilder = new StringBuilder();
                fullUrl = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, prefixBuilder, urlString);
            }
            url = new URL(sb.append(fullUrl).toString());
        }
        this.charset = charsetName;
        if (this.absolute) {
            this.scheme = url.getProtocol();
            this.host = url.getHost();
            Integer p4 = url.getPort();
            this.port = p4;
            // URL.getPort() returns -1 when the input names no port; storing null instead makes
            // toString() leave the port out rather than print -1.
            if (p4 != null && p4.intValue() == -1) {
                this.port = null;
            }
            this.path = url.getPath();
            this.userInfo = url.getUserInfo();
        } else {
            // Mirrors the marker test above: input with the marker keeps the parsed path as is,
            // and otherwise the first character of the parsed path is dropped.
            this.path = urlString.startsWith(decoder.decode(new byte[]{}, new byte[]{}))
                    ? url.getPath() : url.getPath().substring(1);
        }
        // queryParams below is parsed from the raw urlString, not from this value.
        this.query = url.getQuery();
        // Everything after the first occurrence of this decoded marker counts as the query text;
        // with no marker the text is empty, and queryParams ends up empty.
        int queryStart = urlString.indexOf(decoder.decode(new byte[]{}, new byte[]{}));
        String p5;
        if (queryStart == -1) {
            p5 = "";
        } else {
            p5 = urlString.substring(queryStart + 1);
        }

        // Split the query part into key/value pairs
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        // Blank query text leaves params empty; it still replaces the map created at the start of
        // the constructor.
        if (p5 != null && p5.trim().length() != 0) {
            byte[] b2Array = {-6};
            byte[] b3Array_2 = {-36, -23};
            int i = 0;
            int j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                b2Array[i] ^= b3Array_2[j];
                i++;
                j++;
            }
            // String.split treats its argument as a regular expression, and it discards trailing
            // empty pieces.
            String[] p6_2 = p5.split(new String(b2Array, StandardCharsets.UTF_8));
            for (String pair : p6_2) {
                byte[] b2Array_3 = {-118};
                byte[] b3Array_3 = {-73, -107};
                int k = 0;
                int l = 0;
                while (k < 1) {
                    if (l >= 2) {
                        l = 0;
                    }
                    b2Array_3[k] ^= b3Array_3[l];
                    k++;
                    l++;
                }
                int keyEnd = pair.indexOf(new String(b2Array_3, StandardCharsets.UTF_8));
                // A pair without this separator is filed under the empty key; otherwise the key
                // runs up to the separator's first occurrence.
                String key = keyEnd == -1 ? "" : pair.substring(0, keyEnd);
                byte[] b2Array_4 = {-107};
                byte[] b3Array_4 = {-88, 71};
                int m = 0;
                int n = 0;
                while (m < 1) {
                    if (n >= 2) {
                        n = 0;
                    }
                    b2Array_4[m] ^= b3Array_4[n];
                    m++;
                    n++;
                }
                int valueStart = pair.indexOf(new String(b2Array_4, StandardCharsets.UTF_8));
                String value;
                // valueStart++ steps past the separator; a pair lacking it gets an empty value.
                if (valueStart == -1) {
                    value = "";
                } else {
                    valueStart++;
                    value = pair.substring(valueStart);
                }
                // Repeated keys append to the same list, so a key seen twice keeps both values in
                // input order.
                List<String> values = UrlBuilder.getOrCreateValues(params, key);
                values.add(value);
            }
        }
        this.queryParams = params;
    }

    /**
     * Returns the live list stored in the map, creating and storing an empty ArrayList on first
     * use, so the caller's additions change the map directly. A null key fails in requireNonNull
     * before the map is touched.
     */
    public static List<String> getOrCreateValues(Map<String, List<String>> map, String key) {
        byte[] b2Array = {};
        byte[] b3Array = {41, 26};
        int i = 0;
        int j = 0;
        while (i < b2Array.length) {
            if (j >= 2) {
                j = 0;
            }
            b2Array[i] ^= b3Array[j];
            i++;
            j++;
        }

        requireNonNull(key, new String(b2Array, StandardCharsets.UTF_8));
        List<String> res = map.get(key);
        if (res == null) {
            res = new ArrayList<String>();
            map.put(key, res);
        }
        return res;
    }

    /**
     * Throws IllegalArgumentException whose message is msg followed by a decoded suffix; a
     * non-null argument passes with no effect.
     */
    public static void requireNonNull(Object o, String msg) {
        if (o == null) {
            StringBuilder sb = UiHelper.newBuilderFrom(msg);
            byte[] b2Array = {};
            byte[] b3Array = {-58, -51};
            int i = 0;
            int j = 0;
            while (i < b2Array.length) {
                if (j >= 2) {
                    j = 0;
                }
                b2Array[i] ^= b3Array[j];
                i++;
                j++;
            }

            msg = new String(b2Array, StandardCharsets.UTF_8);
            sb.append(msg);
            msg = sb.toString();
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Replaces every value for key with the single given value, URL-encoded with charset when one
     * is set; toString() writes it as stored.
     */
    public void setParam(String key, String value)  {
        List<String> values = Arrays.asList(value);
        List<String> param = getOrCreateValues(queryParams, key);
        // The list is cleared before the null check in the loop, so a null value throws after
        // leaving the key with an empty list. That key stays in the map, but toString() writes
        // nothing for it.
        param.clear();

        for (String v : values) {
            byte[] b2Array = {};
            byte[] b3Array = {-51, -74};
            int i = 0;
            int j = 0;
            while (i < b2Array.length) {
                if (j >= 2) {
                    j = 0;
                }
                b2Array[i] ^= b3Array[j];
                i++;
                j++;
            }
            String legalKey = new String(b2Array, StandardCharsets.UTF_8);
            requireNonNull(v, legalKey);
            try {
                if (charset != null) {
                    v = URLEncoder.encode(v, charset);
                }
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset is rethrown unchecked, so setParam declares no checked
                // exception.
                throw new RuntimeException(e);
            }

            param.add(v);
        }
    }

    /**
     * Returns the first stored value for key, or null when the key is absent. Values come back in
     * stored form: encoded if set through setParam, raw if parsed from the input.
     */
    public String getFirstValue(String key) throws UnsupportedEncodingException {
        byte[] b2Array = {};
        byte[] b3Array = {39, 32};
        int i = 0;
        int j = 0;
        while (i < b2Array.length) {
            if (j >= 2) {
                j = 0;
            }
            b2Array[i] ^= b3Array[j];
            i++;
            j++;
        }
        new String(b2Array, StandardCharsets.UTF_8);

        String ret = null;
        List<String> values = queryParams.get(key);
        String first;
        if (values == null) {
            first = null;
        } else {
            first = values.get(0);
        }

        return first != null ? first : ret;
    }

    /**
     * Writes scheme, userInfo, host and port only when each is non-null, each with its own decoded
     * separator, the port's in front of the number. Then come the path and, when non-blank, the
     * query after a decoded marker.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        String str = this.scheme;
        if (str != null) {
            builder.append(str);
            byte[] b2Array = {};
            byte[] b3Array = {-49, -103};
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
            builder.append(new String(b2Array, StandardCharsets.UTF_8));
        }
        str = this.userInfo;
        if (str != null) {
            builder.append(str);
            byte[] b2Array = {67};
            byte[] b3Array = {3, -33};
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
            builder.append(new String(b2Array, StandardCharsets.UTF_8));
        }
        str = this.host;
        if (str != null) {
            builder.append(str);
        }
        Integer varInt1 = this.port;
        if (varInt1 != null) {
            byte[] b2Array = {31};
            byte[] b3Array = {37, -73};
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
            builder.append(new String(b2Array, StandardCharsets.UTF_8));
            builder.append(this.port);
        }
        str = this.path;
        // Appended unconditionally; for relative input it is the only location part written.
        builder.append(str);

        String query;
        boolean isEmpty = this.queryParams.isEmpty();
        if (isEmpty) {
            query = "";
        } else {
            StringBuilder queryBuilder = new StringBuilder();
            // Pairs come out in key insertion order and, within a key, in value order, each as
            // key, a one-byte joiner and value.
            for (String key : this.queryParams.keySet()) {
                for (String value : this.queryParams.get(key)) {
                    // A separator goes in only once the builder holds text, so the first pair has
                    // none in front of it.
                    if (queryBuilder.length() > 0) {
                        byte[] b2Array_3 = {-59};
                        byte[] b3Array_3 = {-29, -56};
                        int i = 0;
                        int j = 0;
                        while (i < 1) {
                            if (j >= 2) {
                                j = 0;
                            }
                            b2Array_3[i] ^= b3Array_3[j];
                            i++;
                            j++;
                        }
                        queryBuilder.append(new String(b2Array_3, StandardCharsets.UTF_8));
                    }
                    queryBuilder.append(key);
                    byte[] b2Array_4 = {-68};
                    byte[] b3Array_4 = {-127, 10};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        b2Array_4[i] ^= b3Array_4[j];
                        i++;
                        j++;
                    }
                    queryBuilder.append(new String(b2Array_4, StandardCharsets.UTF_8));
                    queryBuilder.append(value);
                }
            }

            query = queryBuilder.toString();
        }
        // When every key has an empty value list, query is empty text, and neither the marker nor
        // a query is written.
        if (query.trim().length() > 0) {
            byte[] b2Array_2 = {-46};
            byte[] b3Array_5 = {-19, 50};
            int length = b2Array_2.length;
            int keyLength = b3Array_5.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                b2Array_2[i] ^= b3Array_5[j];
                i++;
                j++;
            }
            builder.append(new String(b2Array_2, StandardCharsets.UTF_8));
            builder.append(query);
        }

        return builder.toString();
    }
}
