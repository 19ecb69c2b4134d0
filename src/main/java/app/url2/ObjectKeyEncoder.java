/*
 * Percent-encodes a COS object key one segment at a time, keeping slashes as separators and
 * writing spaces as %20. The key is split on "/" and each segment on " ", and each piece is
 * URL-encoded as UTF-8. Null or empty keys are returned unchanged. Example: "/a b/c" gives
 * "/a%20b/c".
 */
package app.url2;

import android.text.TextUtils;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ObjectKeyEncoder {

    public static String encodePath(String key) throws CosXmlClientException {
        if (TextUtils.isEmpty(key)) {
            return key;
        }

        StringBuilder encodedKey = new StringBuilder();
        try {
            // Limit -1 keeps empty segments, e.g. "a/" splits into ["a", ""]; the slash after "a"
            // is already written when the empty last segment ends the loop, so the result is "a/".
            String[] arrayKey = key.split("/", -1);
            for (int j = 0, length2 = arrayKey.length; j < length2; j++) {
                if (j == 0 && "".equals(arrayKey[j])) {
                    // 处理开头的 /
                    encodedKey.append('/');
                    continue;
                }
                // 处理末尾的 /
                if (length2 > 1 && j == length2 - 1 && "".equals(arrayKey[j])) {
                    break;
                }
                if (!"".equals(arrayKey[j])) {
                    // URLEncoder writes spaces as "+", so spaces are split out first and joined
                    // back as %20; "a " becomes "a%20".
                    String[] childKeyArray = arrayKey[j].split(" ", -1);
                    for (int l = 0, length3 = childKeyArray.length; l < length3; l++) {
                        // 处理开头的空格
                        if (l == 0 && "".equals(childKeyArray[l])) {
                            encodedKey.append("%20");
                            continue;
                        }
                        // 去除空格后缀
                        if (length3 > 1 && l == length3 - 1 && "".equals(childKeyArray[l])) {
                            break;
                        }
                        // UnsupportedEncodingException from this call is caught below and rethrown
                        // as a COS client error.
                        encodedKey.append(URLEncoder.encode(childKeyArray[l], "utf-8"));
                        if (l != length3 - 1) {
                            encodedKey.append("%20");
                        }
                    }
                }
                if (j != length2 - 1) {
                    encodedKey.append("/");
                }
            }
        } catch (UnsupportedEncodingException uee) {
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), uee);
        }
        return encodedKey.toString();
    }
}
