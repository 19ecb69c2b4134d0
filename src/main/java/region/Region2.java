package region;

import android.graphics.RectF;

/**
 * A rectangle cut out of a mask; subclasses give it round corners or make it a circle.
 */
public class Region2 {
    public RectF rect;
}
