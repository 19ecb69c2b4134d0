/*
 * Posts the height change, new minus old, through EventDispatcher whenever the layout is resized
 * after its first measured size.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.event.EventDispatcher;
import util.AppUtils;
public class SizeChangeLayout extends RelativeLayout {

    public SizeChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // only report the height change once the view already had a size
        if(w != 0 && h != 0 && oldw != 0 && oldh != 0){
            // Example: going from 1600 to 1000 posts -600, and growing back posts +600, each
            // wrapped in an AppUtils.
            EventDispatcher.getInstance().post(new AppUtils(h - oldh));
        }
    }
}
