/*
 * Lazily created singleton that serves ItemGroup lists per cache key. It keeps the lists in
 * listCache and maps request keys to resolved URLs in aliasMap. fetch resolves the key through
 * aliasMap, upper-cases the result as the cache key and posts a DispatchTask when a non-empty
 * cached list exists. Unless that list was served without force, it then sends an
 * AudienceListRequest whose CacheUpdateCallback leads to a CacheUpdateTask that updates both maps.
 */
package app.remote;

import android.text.TextUtils;

import app.analytics3.ParcelWriter;
import app.exec.MainThread2;
import util.log.Logger2;
import app.model6.ItemGroup;
import app.session4.SessionManager;
import codec.StringDecoder;
import app.util.crypto.StringDecoderHolder;

import com.lorvavan.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tasks.DispatchTask;

public class ConfigRepository {

    /**
     * Set once in the static block from XOR-decoded bytes, and also used as the lock object in
     * getInstance.
     */
    public static final String LOG_TAG;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile ConfigRepository instance;

    public Map<String, List<ItemGroup>> listCache = null;
    public Map<String,String> aliasMap = new HashMap<>();

    static {
        // Each byte is XORed with the repeating two-byte key, then read as UTF-8.
        byte[] value = {};
        byte[] key = {49, -37};
        int valueLen = value.length;
        int keyLen = key.length;
        int valueIndex = 0;
        int keyIndex = 0;
        while (valueIndex < valueLen) {
            if (keyIndex >= keyLen) {
                keyIndex = 0;
            }
            value[valueIndex] ^= key[keyIndex];
            valueIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LOG_TAG = new String(value, charset);
        instance = null;
    }

    public static ConfigRepository getInstance() {
        if (instance == null) {
            synchronized (LOG_TAG) {
                if (instance == null) {
                    instance = new ConfigRepository();
                }
            }
        }
        return instance;
    }

    public final void fetch(final int action, final String key, final String url,
                      final FetchCallback callback, final boolean force) {
        // An alias stored by an earlier successful request takes precedence over the url argument.
        String real = aliasMap.get(key);
        if (ParcelWriter.isBlank(real)) {
            real = url;
        }
        final String finalUrl = TextUtils.isEmpty(real) ? "" : real;
        // Upper-casing makes URLs that differ only in letter case share one cache entry.
        final String cacheKey = TextUtils.isEmpty(finalUrl) ? "" : finalUrl.toUpperCase();
        List<ItemGroup> list = listCache == null ? null : listCache.get(cacheKey);
        boolean filled = !(list == null || list.isEmpty());
        // Used only in the log line, to report whether the cache map exists yet.
        boolean fillCache = this.listCache == null;

        byte[] value = {};
        StringDecoder decoder = StringDecoderHolder.decoder;
        Logger2.logMessage(LOG_TAG, decoder.decode(value, new byte[]{})
                + SessionManager.instance.getSessionId()
                + decoder.decode(new byte[]{}, new byte[]{}) + key
                + decoder.decode(new byte[]{}, new byte[]{}) + cacheKey
                + decoder.decode(new byte[]{}, new byte[]{}) + force
                + decoder.decode(new byte[]{}, new byte[]{}) + fillCache
                + decoder.decode(new byte[]{}, new byte[]{}) + !filled
                + decoder.decode(new byte[]{}, new byte[]{}) + action, true);
        // serve the cached list first; only refresh it when forced
        if(filled) {
            MainThread2.post2(new DispatchTask(this, callback, cacheKey, 1));
            if(!force){
                return;
            }
        }

        // The callback carries finalUrl, cacheKey and action by position through to
        // CacheUpdateTask, where action becomes the retry attempt.
        AudienceListRequest request = new AudienceListRequest(key, 1,
                new CacheUpdateCallback(this, key, finalUrl, callback, cacheKey, action, force));
         HttpManager.getInstance().send(request);
    }

    /**
     * Declares no methods; CacheUpdateTask casts it to a concrete class before calling it.
     */
    public interface FetchCallback {
    }
}
