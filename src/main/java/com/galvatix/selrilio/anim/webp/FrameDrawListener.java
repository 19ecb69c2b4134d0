/*
 * Watches every frame that a Fresco AnimatedDrawable2 draws. When the drawable reports a scheduled
 * or actual render time of -1, it logs through the owning view and asks that view to stop its
 * animation on the main thread. It reaches the view only through the ImageListener it was built
 * with, and ImageListener attaches it in onFinalImageSet.
 */
package com.galvatix.selrilio.anim.webp;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.frame.FrameScheduler;

import java.nio.charset.StandardCharsets;

public class FrameDrawListener implements AnimatedDrawable2.DrawListener {
    /**
     * The listener whose outer view receives the log line and the stop request. onDraw
     * dereferences it without a check, so it must be non-null.
     */
    public final ImageListener owner;

    public FrameDrawListener(ImageListener listener) {
        owner = listener;
    }

    @Override
    public void onDraw(AnimatedDrawable2 anim,
                       FrameScheduler scheduler,
                       int frameNumber,
                       boolean wasRendered,
                       boolean isLate,
                       long droppedFrames,
                       long frameDurationMs,
                       long schedulingDelayMs,
                       long totalDurationMs,
                       long expectedRenderTimeMs,
                       long scheduledRenderTimeMs,
                       long actualRenderTimeMs) {
        // The trigger is -1 in either render-time argument. Any other pair of values leaves the
        // animation running and does nothing.
        if (scheduledRenderTimeMs == -1L || actualRenderTimeMs == -1L) {
            byte[] bytes = {};
            byte[] key = {-115, -1};
            int length = bytes.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                // Each byte is XOR-ed with the key byte at the same position modulo the key
                // length, so with this two-byte key, byte 2 uses key[0] again.
                bytes[i] ^= key[k];
                i++;
                k++;
            }
            owner.outer.log(new String(bytes, StandardCharsets.UTF_8));
            // stopAnimation works on the drawee controller. It runs inline when onDraw is already
            // on the main looper, and otherwise it is posted to the view's handler.
            WebpAnimView.runOnMainThread(owner.outer, new Runnable() {
                @Override
                public void run() {
                    owner.outer.stopAnimation();
                }
            });
        }
    }
}
