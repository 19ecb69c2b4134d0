package cache;

import java.util.HashMap;
import java.util.Map;

import chat.CacheEntry;

/**
 * Cached answers by key (for example a feed page), each entry with its data and expiry; callers
 * lock the cache while they read or change entries.
 */
public class KeyCache {
    public final Map<String, CacheEntry> entries = new HashMap<>();
}
