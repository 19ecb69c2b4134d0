/*
 * Passes an animated drawable's events to the callback held by the holder's owner. A start maps to
 * onAnimationStart. Both a stop and reaching the last frame map to onAnimationEnd, while reset and
 * repeat are ignored.
 */
package app.widget;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;

public class FrameAnimationListener implements AnimationListener {
    public final FrameAnimationHolder holder;
    public final int frameCount;

    public FrameAnimationListener(FrameAnimationHolder holder, int frameCount) {
        this.holder = holder;
        this.frameCount = frameCount;
    }

    @Override
    public void onAnimationStart(AnimatedDrawable2 drawable) {
        if (holder.owner.animationCallback != null) {
            holder.owner.animationCallback.onAnimationStart();
        }
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 drawable) {
        if (holder.owner.animationCallback != null) {
            holder.owner.animationCallback.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationReset(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationRepeat(AnimatedDrawable2 drawable) {
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
        // frameNumber counts from zero, so with frameCount 10, frame 9 triggers the end callback.
        // Since stop also reports an end, one run may deliver onAnimationEnd twice.
        if (frameNumber == frameCount - 1) {
            if (holder.owner.animationCallback != null) {
                holder.owner.animationCallback.onAnimationEnd();
            }
        }
    }
}
