/*
 * Holds shared WebView cache defaults and a helper that pulls the host out of a URL. One
 * WebViewCache is created lazily by getInstance, and each instance builds one CacheSettings whose
 * public fields carry the defaults for callers to read or change. The scheme and tag constants are
 * filled once from AppConfig.decoder when the class is first initialised, so AppConfig must be
 * usable by then.
 */
package app.cache3;

import android.text.TextUtils;
import android.webkit.WebSettings;

import app.context.AppGlobals;

import codec.StringDecoder;

import config.AppConfig;

import java.net.URI;

public class WebViewCache {

    public static final String tag;

    public static final String scheme;

    /**
     * Assigned only by getInstance; the static initialiser leaves it null.
     */
    public static WebViewCache instance;

    public CacheSettings settings;

    static {
        byte[] bs = {};
        StringDecoder decoder = AppConfig.decoder;
        scheme = decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        tag = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        instance = null;
    }

    public WebViewCache() {
        settings = new CacheSettings();
    }

    public static class CacheSettings {

        public int maxAge;

        public boolean domStorageEnabled;

        public boolean databaseEnabled;

        public boolean appCacheEnabled;

        public boolean loadWithOverview;

        public WebSettings.LayoutAlgorithm layoutAlgorithm;

        public CacheSettings() {
            AppGlobals.getContext().getCacheDir().getAbsolutePath();
            maxAge = -1;
            // Every flag starts enabled and the layout starts as SINGLE_COLUMN; callers change
            // them by writing the public fields directly.
            domStorageEnabled = true;
            databaseEnabled = true;
            appCacheEnabled = true;
            loadWithOverview = true;
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        }
    }

    /**
     * Returns the host of an absolute URL. Input that parses but has no host, such as a bare
     * relative path, comes back unchanged. Null, empty or unparseable input gives null.
     */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        return host;
    }

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static final WebViewCache getInstance() {
        if (instance == null) {
            synchronized (WebViewCache.class) {
                if (instance == null) {
                    instance = new WebViewCache();
                }
            }
        }
        return instance;
    }
}
