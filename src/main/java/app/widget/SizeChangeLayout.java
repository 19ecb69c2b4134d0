/*
 * A RelativeLayout that passes each size change, with new and old width and height, to one
 * listener set through setActionCallback. With no listener set it behaves like a plain
 * RelativeLayout.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SizeChangeLayout extends RelativeLayout {

    public SizeChangeListener sizeChangeListener;

    public SizeChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super, so the layout has already taken the new size; oldw and oldh are 0 the
        // first time the view gets a size.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged2(w,h,oldw,oldh);
        }
    }

    public void setActionCallback(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface SizeChangeListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }
}
