/*
 * Keeps one static, process-wide map of named boolean flags that can be read and written from
 * several threads.
 */
package app.live.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagStore {
    public static Map<String, Boolean> flags = new ConcurrentHashMap<>();
}
