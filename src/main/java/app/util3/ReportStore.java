package app.util3;

import android.text.TextUtils;

import codec.DecoderHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.ApiHost;

/**
 * Queue of pending report events that {@link ReportUploader} posts.
 */
public class ReportStore {

    public static final String tag = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final List<Object> queue = Collections.synchronizedList(new ArrayList<>());

    public enum Mode {
        DEFAULT,
        KEEP
    }

    public static String getUrl(int type) {
        String base = ApiHost.getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        return base + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) + type;
    }
}
