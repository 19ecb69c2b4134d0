package live.marquee;

import android.view.ViewTreeObserver;

/**
 * Global layout listener that acts on the owning fragment's views once layout is done.
 */
public class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public MarqueeFragment owner;

    /** Once the marquee's views are laid out (and so measured), its show animation starts. */
    @Override
    public void onGlobalLayout() {
        if (owner != null && owner.showAnimator != null && !owner.showAnimator.isStarted()) {
            owner.showAnimator.start();
        }
    }
}
