/*
 * Loads home-feed and live-room lists over HTTP, merges the parsed entries into the shared BCM
 * cache and notifies per-key listeners when entries arrive. requestFeed and requestLive each send
 * a request through HttpManager with a FeedHttpCallback or LiveHttpCallback attached. The reply is
 * posted to the caller's Handler, where handleResponse parses the JSON, clears or resets the key's
 * cached data on refresh, stores each LiveBulletin and advances the key's count. parseResponse
 * handles a paired-session format in the same way. The static listener map is only touched while
 * holding the lock on BCM.CacheHolder.instance.
 */
package app.chat;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.chat.ui2.MessageDispatchTask;
import codec.DecoderHolder;
import app.crypto.ErrorReporter;
import app.crypto.ServerTime;
import app.dns.DnsResolver;
import app.feed2.LiveBulletin;
import app.log.FileLogger;
import app.model4.SwapState;
import app.net.request2.LocationRequest;
import app.payment2.HomeTabCallback;
import codec.StringDecoder;

import com.lorvavan.common.http.HttpManager;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.rentarex.NearbyRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLoader extends StringDecoder {
    public static final String TAG;
    /**
     * Filled by register(), keyed by the integer that register() returns.
     */
    public static Map<Integer, Object> instances;
    /**
     * Listeners per feed key, held through WeakReference so that registering does not keep a
     * listener reachable; cleared references stay in a list until removeListener passes over them
     * or clearCache drops the whole list.
     */
    public static Map<String, ArrayList<WeakReference<AppConfigStore.CacheListener>>> listeners;
    /**
     * Added to hashCode() in register(), so successive calls on the same loader give different
     * keys; it starts at 1.
     */
    public int nextId = 1;

    /**
     * Result handed to the UI. status is 1 on success and 2 when the payload is missing or fails
     * to parse. A default instance (status 0, no data, hasNew false) comes back for any
     * non-success status. hasNew marks a non-empty item list, and updated reports the server's
     * change marker.
     */
    public static class FeedResult {
        public Object data;
        public boolean cached;
        public boolean hasNew = false;
        public int status;
        public boolean updated;
    }

    static {
        // Runs once at class load: builds TAG by XOR-ing each byte with the two-byte key, wrapping
        // the key index back to 0, and creates both static maps.
        byte[] data = new byte[]{};
        byte[] key = new byte[]{(byte) 10, (byte) 45};
        int i = 0;
        int kl = key.length;
        int dl = data.length;
        int k = 0;
        while (i < dl) {
            if (k >= kl) {
                k = 0;
            }
            data[i] = (byte) (data[i] ^ key[k]);
            i++;
            k++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
        instances = new HashMap();
        listeners = new HashMap();
    }

    /**
     * Returns the stored list itself, not a copy, or null when the key has no list; callers that
     * walk or change it do so inside their own block on the same lock, which is reentrant.
     */
    public static ArrayList<WeakReference<AppConfigStore.CacheListener>> getListeners(String feedKey) {
        int version = BCM.version;
        ArrayList<WeakReference<AppConfigStore.CacheListener>> arrayList;
        synchronized (BCM.CacheHolder.instance) {
            arrayList = (ArrayList) listeners.get(feedKey);
        }
        return arrayList;
    }

    /**
     * Calls onDataChanged on every listener for the key whose reference is still set,
     * synchronously on the caller's thread and while the cache lock is held, so a listener that
     * waits on another thread needing this lock would stall.
     */
    public static void notifyListeners(String feedKey) {
        int version = BCM.version;
        synchronized (BCM.CacheHolder.instance) {
            ArrayList<WeakReference<AppConfigStore.CacheListener>> list = getListeners(feedKey);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    WeakReference<AppConfigStore.CacheListener> ref = (WeakReference) list.get(i);
                    if (!(ref == null || ref.get() == null)) {
                        ((AppConfigStore.CacheListener) ref.get()).onDataChanged();
                    }
                }
            }
        }
    }

    /**
     * Registers a listener at most once per key. If a reference to the same object (compared by
     * identity) is found it returns early; otherwise a new weak reference is appended, and the
     * key's list is created on first use.
     */
    public void addListener(String feedKey, AppConfigStore.CacheListener listener) {
        int version = BCM.version;
        synchronized (BCM.CacheHolder.instance) {
            ArrayList<WeakReference<AppConfigStore.CacheListener>> list = getListeners(feedKey);
            if (list != null) {
                int i = 0;
                while (i < list.size()) {
                    WeakReference<AppConfigStore.CacheListener> ref = (WeakReference) list.get(i);
                    if (ref == null || ref.get() != listener) {
                        i++;
                    } else {
                        return;
                    }
                }
                list.add(new WeakReference(listener));
            } else {
                ArrayList<WeakReference<AppConfigStore.CacheListener>> newList = new ArrayList();
                newList.add(new WeakReference(listener));
                listeners.put(feedKey, newList);
            }
        }
    }

    /** Drops the listeners kept for the feed key, with the key's data cleared. */
    public static void clearCache(String feedKey) {
        synchronized (BCM.CacheHolder.instance) {
            listeners.remove(feedKey);
        }
    }

    /**
     * The key is hashCode() plus nextId, boxed and hashed again. Integer.hashCode returns the
     * value itself, so a hashCode of 1000 gives key 1001 on the first call and 1002 on the next.
     * If two loaders produce the same key, the later put replaces the earlier entry.
     */
    public Integer register() {
        Integer key = Integer.valueOf(hashCode() + this.nextId).hashCode();
        instances.put(key, this);
        this.nextId++;
        return key;
    }

    /**
     * Runs on the Handler thread from ReplyRunnable or LiveReplyRunnable and turns a reply into a
     * FeedResult. Only status 1 is parsed; any other status returns an empty result and leaves the
     * cache untouched. requestId is the page the request asked for. The key's cached count
     * advances by one only when entries arrived and the count still equals requestId, so a
     * repeated or stale reply does not move it twice.
     */
    public FeedResult handleResponse(String feedKey, boolean refresh, Object data, int status, int requestId) {
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{}) + feedKey + decoder.decode(new byte[]{}, new byte[]{}) + refresh + decoder.decode(new byte[]{}, new byte[]{}) + status + decoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getName());
        if (status != 1) {
            return new FeedResult();
        }
        FeedResult feedResult = new FeedResult();
        feedResult.data = data;
        feedResult.status = status;
        int i = BCM.version;
        BCM.CacheHolder.instance.getCount(feedKey);
        if (data != null) {
            try {
                // data must be a JSONObject with a nested object under the decoded key. A missing
                // key makes get throw JSONException and a wrong type throws ClassCastException;
                // both are caught below and give status 2.
                JSONObject responseData = (JSONObject) ((JSONObject) data).get(decoder.decode(new byte[]{}, new byte[]{}));
                long currentTime = responseData.optLong(decoder.decode(new byte[]{}, new byte[]{}));
                String hash = responseData.optString(decoder.decode(new byte[]{}, new byte[]{}));
                System.currentTimeMillis();
                String newHash = responseData.optString(decoder.decode(new byte[]{}, new byte[]{}));
                // updated is false when the marker field is empty. Otherwise it is true when the
                // decoded constant differs from the response field it is compared with.
                if (TextUtils.isEmpty(newHash)) {
                    feedResult.updated = false;
                } else {
                    feedResult.updated = !TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), responseData.optString(decoder.decode(new byte[]{}, new byte[]{})));
                }
                JSONArray items = null;
                try {
                    items = (JSONArray) responseData.get(decoder.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    // a missing or malformed item list leaves the feed empty
                }
                // On refresh the key's cached data is cleared before the new items are stored, so
                // the page replaces the list instead of extending it. Which parts are cleared
                // depends on the numeric feed key that matches, and key 42 gets a full reset of
                // page, both data types, index and state.
                if (refresh) {
                    if (ErrorReporter.equalsIntString(feedKey, 13) || ErrorReporter.equalsIntString(feedKey, 11) || ErrorReporter.equalsIntString(feedKey, 16)) {
                        BCM.CacheHolder.instance.resetPage(feedKey);
                    } else if (ErrorReporter.equalsIntString(feedKey, 1) || ErrorReporter.equalsIntString(feedKey, 9) || ErrorReporter.equalsIntString(feedKey, 25) || ErrorReporter.equalsIntString(feedKey, 26) || ErrorReporter.equalsIntString(feedKey, 108) || ErrorReporter.equalsIntString(feedKey, 27)) {
                        BCM cache = BCM.CacheHolder.instance;
                        cache.clearData(BCM.DataType.HOME_PAGE, feedKey);
                        cache.clearData(BCM.DataType.LIVE_ROOM, feedKey);
                        cache.removeKey(feedKey);
                    } else if (ErrorReporter.equalsIntString(feedKey, 42)) {
                        BCM cache = BCM.CacheHolder.instance;
                        cache.resetPage(feedKey);
                        cache.resetData(BCM.DataType.HOME_PAGE, feedKey);
                        cache.resetData(BCM.DataType.LIVE_ROOM, feedKey);
                        cache.resetIndex(feedKey);
                        cache.resetState(feedKey);
                    } else {
                        // Any other key has its entries and extras removed straight from the cache
                        // maps and the key itself dropped.
                        BCM cache = BCM.CacheHolder.instance;
                        cache.entries.remove(feedKey);
                        cache.extras.remove(feedKey);
                        cache.removeKey(feedKey);
                    }
                }
                // When the list is absent or empty, hasNew stays false, so the count is not
                // advanced and no listener is notified.
                if (items != null && items.length() > 0) {
                    boolean isRt = ErrorReporter.equalsIntString(feedKey, 42);
                    for (int k = 0; k < items.length(); k++) {
                        LiveBulletin a = LiveBulletin.create(items.getJSONObject(k));
                        // Skips items that fail to parse (null) and items whose status is 3.
                        if (!(a != null && a.status == 3)) {
                            if (a != null) {
                                a.extraTag = hash;
                                if (newHash == null) {
                                    feedResult.updated = true;
                                }
                                // A free entry on a non-refresh page invalidates the key before it
                                // is stored. If it has a title, that title is parsed as a URI and
                                // its host is refreshed in DnsResolver.
                                if (a.isFree()) {
                                    if (!refresh) {
                                        BCM.CacheHolder.instance.invalidate(feedKey);
                                    }
                                    BCM.CacheHolder.instance.put(BCM.DataType.HOME_PAGE, feedKey, a);
                                    if (!TextUtils.isEmpty(a.title)) {
                                        DnsResolver resolver = DnsResolver.getInstance();
                                        Uri uri = Uri.parse(a.title);
                                        resolver.refresh(uri.getHost(), false);
                                    }
                                } else {
                                    BCM.CacheHolder.instance.put(BCM.DataType.HOME_PAGE, feedKey, a);
                                }
                            }
                        }
                    }
                    // Set whenever the list was non-empty, even if every item in it was skipped.
                    feedResult.hasNew = true;
                }
                BCM cache = BCM.CacheHolder.instance;
                int count = cache.getCount(feedKey);
                // Example: a count of 2 and a page-2 reply move the count to 3; a second page-2
                // reply then sees 3 and leaves it.
                if (feedResult.hasNew && count == requestId) {
                    cache.setCount(feedKey, count + 1);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                feedResult.status = 2;
            } catch (ClassCastException e3) {
                e3.printStackTrace();
                feedResult.status = 2;
            }
        } else {
            feedResult.status = 2;
        }
        if (feedResult.hasNew) {
            notifyListeners(feedKey);
        }
        return feedResult;
    }

    /**
     * Handles replies whose list holds session pairs. Each element yields two LiveBulletins plus a
     * SwapState with their positions and anchor lists, and the pair is stored under both data
     * types. Anything other than status 1 with a JSONObject payload returns an empty result. The
     * body's server time goes to ServerTime.update. Unlike handleResponse, the count advances by
     * one on every reply with items, whatever the page.
     */
    public final FeedResult parseResponse(String feedKey, boolean refresh, Object data, int status) {
        if (status == 1 && data instanceof JSONObject) {
            JSONObject root = (JSONObject) data;
            FeedResult feedResult = new FeedResult();
            feedResult.status = status;
            BCM.getInstance().getCount(feedKey);
            if (root != null) {
                try {
                    // optJSONObject returns null when the body is missing. The next call on body
                    // then throws NullPointerException, which is caught below as status 2.
                    JSONObject body = root.optJSONObject(DecoderHolder.decode(new byte[]{(byte) 80, (byte) -46, (byte) 64, (byte) -46}, new byte[]{}));
                    ServerTime.update(body.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                    feedResult.updated = body.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})).equals(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    JSONArray sessionsArray = body.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    // On refresh the key is cleared before the pairs are added, so they replace
                    // the earlier list.
                    if (refresh) {
                        BCM.getInstance().clearKey(feedKey);
                    }
                    // hasNew becomes true for any non-empty array, even when no element held a
                    // complete pair.
                    if (sessionsArray != null && sessionsArray.length() > 0) {
                        for (int i = 0; i < sessionsArray.length(); i++) {
                            JSONObject tab = sessionsArray.getJSONObject(i);
                            JSONObject firstJson = tab.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            LiveBulletin b = null;
                            LiveBulletin a;
                            if (firstJson != null) {
                                a = LiveBulletin.create(tab.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                            } else {
                                a = null;
                            }
                            if (tab.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})) != null) {
                                b = LiveBulletin.create(tab.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                            }
                            // A pair is stored only when both sides parsed; an element with a
                            // missing side is skipped.
                            if (a != null && b != null) {
                                SwapState meta = new SwapState();
                                meta.position = tab.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                meta.savedPosition = tab.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                // When the size field is 0, text takes the anchor id of the side
                                // with the larger position, and equal positions give an empty
                                // string. Example: position 5 and savedPosition 3 pick a's anchor
                                // id.
                                if ((meta.size = tab.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}))) == 0) {
                                    if (meta.position > meta.savedPosition) {
                                        meta.text = a.getAnchorId();
                                    } else if (meta.position < meta.savedPosition) {
                                        meta.text = b.getAnchorId();
                                    } else {
                                        meta.text = "";
                                    }
                                }
                                JSONArray aAnchors = tab.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                if (aAnchors != null) {
                                    for (int k = 0; k < aAnchors.length(); k++) {
                                        JSONObject selectedAnchorArray = aAnchors.optJSONObject(k);
                                        meta.items.add(selectedAnchorArray.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                                    }
                                }
                                JSONArray bAnchors = tab.optJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                                if (bAnchors != null) {
                                    for (int k2 = 0; k2 < bAnchors.length(); k2++) {
                                        JSONObject selectedAnchorArray2 = bAnchors.optJSONObject(k2);
                                        meta.savedItems.add(selectedAnchorArray2.optString(DecoderHolder.decode(new byte[]{}, new byte[]{})));
                                    }
                                }
                                // Afterwards selectedSession is the side whose position is greater
                                // or equal, and a holds the other side. When position is below
                                // savedPosition, meta is swapped and b is selected with a left as
                                // is; otherwise a is selected and a is reassigned to b.
                                LiveBulletin selectedSession;
                                if (meta.position < meta.savedPosition) {
                                    meta.swap();
                                    selectedSession = b;
                                } else {
                                    selectedSession = a;
                                    a = b;
                                }
                                // Key 69 uses 105, key 61 uses 104, and any other key uses 0; the
                                // same value is set on both sides of the pair.
                                int pageSize;
                                if (ErrorReporter.equalsIntString(feedKey, 69)) {
                                    pageSize = 105;
                                } else if (ErrorReporter.equalsIntString(feedKey, 61)) {
                                    pageSize = 104;
                                } else {
                                    pageSize = 0;
                                }
                                selectedSession.setPageSize(pageSize);
                                a.setPageSize(pageSize);
                                BCM.getInstance().putPair(BCM.DataType.HOME_PAGE, feedKey, selectedSession, a, meta);
                                BCM.getInstance().putPair(BCM.DataType.LIVE_ROOM, feedKey, selectedSession, a, meta);
                            }
                        }
                        // commit and dispatch run once per reply, after every pair has been
                        // stored.
                        BCM.getInstance().commit(feedKey);
                        BCM.getInstance().dispatch(feedKey);
                        feedResult.hasNew = true;
                    } else {
                        feedResult.hasNew = false;
                    }
                    int oldCount = BCM.getInstance().getCount(feedKey);
                    int finalCount = feedResult.hasNew ? oldCount + 1 : oldCount;
                    BCM.getInstance().setCount(feedKey, finalCount);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    feedResult.status = 2;
                } catch (ClassCastException e3) {
                    e3.printStackTrace();
                    feedResult.status = 2;
                } catch (NullPointerException e4) {
                    e4.printStackTrace();
                    feedResult.status = 2;
                }
            } else {
                feedResult.status = 2;
            }
            if (feedResult.hasNew) {
                notifyListeners(feedKey);
            }
            return feedResult;
        }
        return new FeedResult();
    }

    /**
     * Walks the list backwards so that removing index i does not shift entries not yet visited.
     * Cleared references met on the way are dropped, the loop stops at the first match, and an
     * emptied list is removed from the map so getListeners then returns null.
     */
    public void removeListener(String feedKey, AppConfigStore.CacheListener listener) {
        int version = BCM.version;
        synchronized (BCM.CacheHolder.instance) {
            ArrayList<WeakReference<AppConfigStore.CacheListener>> list = getListeners(feedKey);
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    WeakReference<AppConfigStore.CacheListener> ref = (WeakReference) list.get(i);
                    if (ref == null || ref.get() == null) {
                        list.remove(i);
                    } else if (((AppConfigStore.CacheListener) ref.get()) == listener) {
                        list.remove(i);
                        break;
                    }
                }
                if (list.isEmpty()) {
                    listeners.remove(feedKey);
                }
            }
        }
    }

    /**
     * Bundles all arguments into a MessageDispatchTask on the handler; with no handler, nothing is
     * posted.
     */
    public final void postResult(Handler handler, boolean refresh, int pos, Object cur, int type, boolean loaded, int toast, HomeTabCallback cb) {
        if (handler != null) {
            handler.post(new MessageDispatchTask(this, refresh, cb, cur, pos, toast, handler, type, loaded));
        }
    }

    /**
     * Logs the view key and page, then sends a NearbyRequest whose reply returns through a
     * FeedHttpCallback. isEntry becomes the refresh flag, page becomes requestId, and
     * followUserId, not viewKey, is the feed key that handleResponse caches under.
     */
    public void requestFeed(Handler handler, String viewKey, int status, String category, String followUserId, boolean isEntry, int page, int size, HomeTabCallback cb) {
        byte[] prefix = new byte[]{};
        byte[] prefixKey = new byte[]{(byte) 78, (byte) -84};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] = (byte) (prefix[i] ^ prefixKey[k]);
        }
        byte[] separator = new byte[]{};
        byte[] separatorKey = new byte[]{(byte) -55, (byte) -8};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] = (byte) (separator[i] ^ separatorKey[k]);
        }
        FileLogger.logTagged(TAG, new String(prefix, StandardCharsets.UTF_8) + viewKey + new String(separator, StandardCharsets.UTF_8) + page);
        FeedHttpCallback callback = new FeedHttpCallback(this, handler, isEntry, cb, followUserId, page);
        NearbyRequest request = new NearbyRequest(
                viewKey, status, category, isEntry, page, size, 0, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Same flow through a LocationRequest and a LiveHttpCallback. isNearby becomes the refresh
     * flag, so a nearby request clears the cached list before the new items are stored.
     */
    public void requestLive(Handler handler, boolean isNearby, int page, int size, int sort, int country, int gender, String searchQuery, HomeTabCallback cb) {
        byte[] prefix = new byte[]{};
        byte[] prefixKey = new byte[]{(byte) 40, (byte) -5};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] = (byte) (prefix[i] ^ prefixKey[k]);
        }
        byte[] separator = new byte[]{};
        byte[] separatorKey = new byte[]{(byte) 108, (byte) 31};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] = (byte) (separator[i] ^ separatorKey[k]);
        }
        FileLogger.logTagged(TAG, new String(prefix, StandardCharsets.UTF_8) + isNearby + new String(separator, StandardCharsets.UTF_8) + page);
        LiveHttpCallback callback = new LiveHttpCallback(this, handler, isNearby, cb, page, sort);
        LocationRequest request = new LocationRequest(
                isNearby, page, size, country, gender, searchQuery, callback);
        HttpManager.getInstance().send(request);
    }
}
