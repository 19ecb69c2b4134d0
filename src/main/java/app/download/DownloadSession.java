/*
 * Holds the state that one download shares with its ProgressListener: an optional Context, a
 * Handler on the main looper for posting callbacks, the current request, the listener, a loading
 * flag and a base URL. extractFileName returns the last segment of a separated string.
 */
package app.download;

import android.content.Context;
import android.os.Handler;

import app.device3.CosUploadTask;

import java.nio.charset.StandardCharsets;

public class DownloadSession {

    public Context context;

    public Handler handler;

    public CosUploadTask request = null;

    public DownloadListener listener;

    public boolean loading;

    public String baseUrl = "";

    static {
        byte[] m = new byte[]{};
        byte[] key = new byte[] { -122, 73 };
        for (int i = 0, j = 0; i < m.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            m[i] ^= key[j];
        }
        new String(m, StandardCharsets.UTF_8);
    }

    public DownloadSession(Context context, String url) {
        this.baseUrl = url;
        // Without a context no handler is created, so ProgressListener posts no callbacks for this
        // session.
        if(context != null) {
            this.context = context;
            this.handler = new Handler(this.context.getMainLooper());
        }
    }

    public final String extractFileName(String raw) {
        if(raw == null || raw.length() == 0)
            return "";
        byte[] m = new byte[]{100};
        byte[] key = new byte[] { 74, 49 };
        for (int i = 0, j = 0; i < m.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            m[i] ^= key[j];
        }
        // lastIndexOf finds the final separator, so only the trailing segment is returned.
        int start = raw.lastIndexOf(new String(m, StandardCharsets.UTF_8));
        if (start != -1) {
            // +1 skips the separator itself; a string that ends with it gives an empty name.
            return raw.substring(start + 1);
        } else {
            return "";
        }
    }
}
