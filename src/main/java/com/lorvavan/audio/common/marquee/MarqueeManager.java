/*
 * Holds marquee playback state shared with MarqueeContainer: a main-looper Handler, a queue of
 * pending messages, the list of animators, a cache of entry lists keyed by integer, and active and
 * paused flags. MarqueeContainer clears the queue, animators and handler and resets active when it
 * is detached.
 */
package com.lorvavan.audio.common.marquee;

import app.text.UiHelper;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class MarqueeManager {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * ConcurrentLinkedQueue lets several threads add and remove messages without locking.
     */
    public final Queue<Object> pendingMessages = new ConcurrentLinkedQueue<>();
    public final List<Animator> animators = new ArrayList<>();
    public final MarqueeCache cache = new MarqueeCache(null);
    public boolean active = false;
    public boolean paused = false;

    public class MarqueeCache {
        public final Map<Integer, List<Object>> entries = new HashMap<>();

        // Decoded value is not kept
        static {
            // XORs each byte with a repeating two-byte key and builds a UTF-8 string from the
            // result, which is then discarded.
            byte[] encoded = {95, 74, 64, 90, 71, 78, 87, 84, 70, 74, 85};
            byte[] key = {18, 11};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                encoded[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
        }

        public MarqueeCache(UiHelper helper) {
        }
    }
}
