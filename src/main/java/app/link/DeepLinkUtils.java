/*
 * Recognises app deep links by matching a Uri's scheme and host against constants decoded once
 * when the class loads, then checking the first path segment's prefix.
 */
package app.link;

import android.net.Uri;
import android.text.TextUtils;

import codec.DecoderHolder;

import java.util.List;

public class DeepLinkUtils {
    public static final String SCHEME = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String HOST = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_PREFIX = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    public static boolean isDeepLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // TextUtils.equals treats two nulls as equal and a null against a non-null as different.
        // Only the first path segment is inspected.
        if (TextUtils.equals(scheme, SCHEME) && TextUtils.equals(host, HOST)) {
            List<String> pathSegmentList = uri.getPathSegments();
            if (pathSegmentList != null && !pathSegmentList.isEmpty()) {
                String path = pathSegmentList.get(0);
                return !TextUtils.isEmpty(path) && path.startsWith(PATH_PREFIX);
            }
        }
        return false;
    }
}
