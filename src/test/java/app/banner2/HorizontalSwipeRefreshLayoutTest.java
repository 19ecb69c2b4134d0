package app.banner2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pull-to-refresh layout, made as a layout file makes it, that leaves sideways drags to its child. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalSwipeRefreshLayoutTest {

    private static boolean drag(HorizontalSwipeRefreshLayout layout, float toX, float toY) {
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return layout.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void inflatedLayoutPullsDownButLeavesSidewaysDrags() {
        Context context = RuntimeEnvironment.getApplication();
        HorizontalSwipeRefreshLayout layout =
                new HorizontalSwipeRefreshLayout(context, Robolectric.buildAttributeSet().build());
        layout.addView(new View(context));

        assertTrue(drag(layout, 0, 200));
        assertFalse(drag(layout, 100, 200));
    }
}
