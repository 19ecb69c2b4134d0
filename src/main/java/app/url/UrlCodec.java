/*
 * Encodes and decodes URL text with UTF-8, encoding each space as %20 instead of URLEncoder's plus
 * sign. encode splits on single spaces, encodes each piece and rejoins them with %20; decode
 * delegates to URLDecoder. Both methods return null if the charset is reported unsupported.
 */
package app.url;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Codificador e Decodificador de URLs
 */

public class UrlCodec {
    /**
     * Gera a URL codificada
     *
     * @param url URL original
     * @return URL codificada
     */
    public static String encode(String url) {
        try {
            // Null and "" are returned unchanged.
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            StringBuilder builder = new StringBuilder();
            // The limit -1 keeps empty pieces, so leading, trailing and doubled spaces survive the
            // split.
            String[] parts = url.split(" ", -1);
            for (int i = 0, len = parts.length; i < len; i++) {
                // A leading space gives an empty first piece: " a" splits into "" and "a" and
                // becomes "%20a".
                if (i == 0 && "".equals(parts[i])) {
                    builder.append("%20");
                } else if (len > 1 && i == len - 1 && "".equals(parts[i])) {
                    break;
                } else {
                    // Doubled spaces encode an empty piece between two separators, so "a  b"
                    // becomes "a%20%20b".
                    builder.append(URLEncoder.encode(parts[i], "UTF-8"));
                    if (i != len - 1) {
                        builder.append("%20");
                    }
                }
            }
            // URLEncoder leaves '*' as is, and this drops every asterisk, so "a*b" encodes to
            // "ab".
            return builder.toString().replaceAll("\\*", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gera a URL decodificada
     *
     * @param url URL original
     * @return URL decodificada
     */
    public static String decode(String url) {
        try {
            // URLDecoder turns '+' into a space as well as decoding percent escapes.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
