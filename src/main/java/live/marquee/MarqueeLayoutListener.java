package live.marquee;

import android.view.ViewTreeObserver;

/**
 * Global layout listener that acts on the owning fragment's views once layout is done.
 */
public class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public MarqueeFragment owner;
}
