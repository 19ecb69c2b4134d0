/*
 * Handles the Fresco controller's outcome for a WebpAnimView load. For an animated result it
 * copies the drawable's loop and frame counts into the view, attaches the frame-draw and animation
 * listeners, and starts playback. A non-animated result or a load failure instead reports result 1
 * to the view's callback, if one is set.
 */
package com.galvatix.selrilio.anim.webp;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageListener extends BaseControllerListener<ImageInfo> {
    public final WebpAnimView outer;

    public ImageListener(WebpAnimView webpAnimView) {
        outer = webpAnimView;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                Animatable anim)
    {
        if (anim instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animation = (AnimatedDrawable2) anim;
            outer.infiniteAnimation = animation.isInfiniteAnimation();
            if (outer.infiniteAnimation) {
                // Infinite animations get loopCount 1, so the last-frame check in the view's
                // onAnimationFrame can pass from the first loop, because currentLoop starts at 1.
                outer.loopCount = 1;
            } else {
                outer.loopCount = animation.getLoopCount();
            }
            outer.frameCount = animation.getFrameCount();
            // Both listeners are set before start() so that the callbacks raised by starting reach
            // them.
            animation.setDrawListener(new FrameDrawListener(this));
            animation.setAnimationListener(outer.animationListener);
            animation.start();
        } else {
            // callback stays null until a caller assigns it. When
            // WebpSelriLioClient.startAnimation has assigned it, this non-zero result becomes
            // status 2 with error 2004 once no plays remain.
            if (outer.callback != null) {
                outer.callback.onResult(0x01);
            }
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (outer.callback != null) {
            outer.callback.onResult(0x01);
        }
    }
}
