package app.widget4;

import app.channel.SlidingLayout;

/**
 * Smoothly slides the layout's drag view to the given top offset and redraws the layout.
 */
public class SmoothSlideRunnable implements Runnable {

    public final SlidingLayout view;
    public final int top;

    public SmoothSlideRunnable(SlidingLayout view, int top) {
        this.view = view;
        this.top = top;
    }

    @Override
    public void run() {
        view.dragHelper.smoothSlideViewTo(view.dragView, view.getPaddingStart(), top);
        view.postInvalidate();
    }
}
