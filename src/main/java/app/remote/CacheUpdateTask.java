/*
 * Applies a list request's outcome to ConfigRepository's shared maps. On action 1 with a non-empty
 * list it records the key-to-tag alias and stores the list under tag when it differs from the
 * cached one, then notifies the callback. If the list is unchanged, it posts a follow-up for
 * fallbackKey when tag and fallbackKey differ, and in both cases it logs the outcome with the
 * session id. On any other action it logs, drops fallbackKey's cached list and calls fetch again
 * with attempt incremented while attempt is below 3.
 */
package app.remote;

import app.chat.report.ViewHelper;
import app.exec.MainThread2;
import util.log.Logger2;
import app.model6.ItemGroup;
import app.session4.SessionManager;
import codec.StringDecoder;
import app.text.ConvertHelper;
import app.text.UiHelper;
import app.util.crypto.StringDecoderHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the list request's result; posted by CacheUpdateCallback.
 */
public final class CacheUpdateTask implements Runnable {
    public final ConfigRepository cache;
    public final int action;
    public final Object response;
    public final String key;
    public final String tag;
    public final ConfigRepository.FetchCallback callback;
    /**
     * Receives the upper-cased cache key computed in fetch; tag instead receives the resolved URL.
     */
    public final String fallbackKey;
    public final int attempt;
    public final boolean force;

    public CacheUpdateTask(ConfigRepository cache, int action, Object response, String key, String tag,
                       ConfigRepository.FetchCallback callback, String fallbackKey, int attempt, boolean force) {
        this.cache = cache;
        this.action = action;
        this.response = response;
        this.key = key;
        this.tag = tag;
        this.callback = callback;
        this.fallbackKey = fallbackKey;
        this.attempt = attempt;
        this.force = force;
    }

    @Override
    public final void run() {
        if (action == 1) {
            // The cast expects action 1 to carry an AudienceListRequest.Result2; any other object
            // throws ClassCastException.
            List<ItemGroup> newList = ((AudienceListRequest.Result2) response).items;
            // A missing or empty list leaves both maps untouched and skips the callback and the
            // log line.
            if (newList == null || newList.isEmpty()) {
                return;
            }

            // Created lazily because listCache starts null in ConfigRepository and stays null
            // until a list is stored.
            if (cache.listCache == null) cache.listCache = new HashMap<>();
            if (cache.aliasMap == null) cache.aliasMap = new HashMap<>();
            // Later fetch calls for key resolve to tag through this alias before building the
            // cache key.
            cache.aliasMap.put(key, tag);

            // changed unless the cached list has the same size and equal entries
            boolean changed;
            if (newList.size() > 0) {
                changed = true;
                List<ItemGroup> oldList = null;
                Map<String, List<ItemGroup>> listCache = cache.listCache;
                if (listCache != null) {
                    // The old list is looked up under tag, the same key the new list is stored
                    // under below.
                    oldList = listCache.get(tag);
                }
                // 1.先判断个数
                if (oldList != null && !oldList.isEmpty() && oldList.size() == newList.size()) {
                    // 2.对比指定字段是否相等，若不等，说明有变化，要走更新逻辑
                    changed = false;
                    int len = newList.size();
                    for (int i = 0; i < len; i++) {
                        ItemGroup newP = newList.get(i);
                        ItemGroup oldP = oldList.get(i);
                        // A null on only one side, or entries unequal by ItemGroup.equals, counts
                        // as a change; two nulls count as equal. Example: old [A, B] against new
                        // [A, C] stops at index 1 with changed true.
                        if (newP == null && oldP != null || newP != null && oldP == null
                                || newP != null && !newP.equals(oldP)) {
                            changed = true;
                            break;
                        }
                    }
                }
            } else {
                changed = false;
            }

            if (changed) {
                // Replacing the entry makes the next comparison run against this list.
                cache.listCache.put(tag, newList);
                // The callback is cast to a concrete type and given the whole cache map, the tag
                // and -1.
                if (callback != null) {
                    Map<String, List<ItemGroup>> listCache = cache.listCache;
                    ((com.facebook.appevents.codeless.a_2) callback).a(listCache, tag, -1);
                }
            } else if (!tag.equalsIgnoreCase(fallbackKey)) {
                // Posts a com.facebook.internal.d_2 built from the cache, callback, fallbackKey
                // and 2, skipped when tag and fallbackKey match ignoring case.
                MainThread2.post2(new com.facebook.internal.d_2(cache, callback, fallbackKey, 2));
            }

            // The log line joins decoded fragments with the session id, key, fallbackKey and the
            // changed flag.
            StringBuilder builder = new StringBuilder();
            byte[] value = {};
            StringDecoder decoder = StringDecoderHolder.decoder;
            builder.append(decoder.decode(value, new byte[]{}));
            builder.append(SessionManager.instance.getSessionId());
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, key);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, fallbackKey);
            Logger2.logMessage(ConfigRepository.LOG_TAG,
                    UiHelper.appendAndBuild(decoder, new byte[]{}, new byte[]{}, builder, changed), true);
        } else {
            // The failure path logs the same identifiers but without a changed flag.
            StringBuilder builder = new StringBuilder();
            byte[] value = {};
            StringDecoder decoder = StringDecoderHolder.decoder;
            builder.append(decoder.decode(value, new byte[]{}));
            builder.append(SessionManager.instance.getSessionId());
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, key);
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, fallbackKey);
            Logger2.logMessage(ConfigRepository.LOG_TAG,
                    ViewHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder), true);
            Map<String, List<ItemGroup>> listCache = cache.listCache;
            if (listCache != null) {
                // With fallbackKey's list removed, a later fetch for it finds nothing cached and
                // sends a request.
                listCache.remove(fallbackKey);
            }

            // retry up to three times
            if (attempt < 3) {
                // attempt + 1 enters fetch as its action and comes back here as attempt. Example:
                // starting at 1, failures at attempts 1 and 2 each refetch, and a failure at
                // attempt 3 stops.
                cache.fetch(attempt + 1, key, fallbackKey, callback, force);
            }
        }
    }

}
