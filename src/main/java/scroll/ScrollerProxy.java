package scroll;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Runs the fling of a zoomed image: after fling() is started, each computeScrollOffset() moves the
 * current position on until the fling has run out.
 */
public abstract class ScrollerProxy {

    public static ScrollerProxy getScroller(Context context) {
        return new OverScrollerWrapper(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract boolean isFinished();

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public static class OverScrollerWrapper extends ScrollerProxy {
        public final OverScroller overScroller;

        public OverScrollerWrapper(Context context) {
            overScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return overScroller.computeScrollOffset();
        }

        @Override
        public boolean isFinished() {
            return overScroller.isFinished();
        }

        @Override
        public void forceFinished(boolean finished) {
            overScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return overScroller.getCurrY();
        }
    }
}
