/*
 * Tells its RelativeSizeListener the fraction by which its height falls short of the height stored
 * with setRawHeight, each time the height changes.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import codec.DecoderHolder;

public class SizeChangeRelativeLayout extends RelativeLayout {
    public RelativeSizeListener sizeChangeListener;
    public int rawHeight;

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DecoderHolder.decoder.decode(new byte[0], new byte[0]);
        DecoderHolder.decoder.decode(new byte[0], new byte[0]);
        // rawHeight must first be set to a positive value. Without that, with no listener, or when
        // the height is unchanged, nothing is reported.
        if(this.sizeChangeListener != null && this.rawHeight > 0 && h - oldh != 0) {
            DecoderHolder.decoder.decode(new byte[0], new byte[0]);
            DecoderHolder.decoder.decode(new byte[0], new byte[0]);
            // With rawHeight 1600, a height of 1200 gives 400 / 1600 = 0.25, and a return to 1600
            // gives 0.
            this.sizeChangeListener.onRatioChanged(((float)(this.rawHeight - h)) / ((float)this.rawHeight));
        }

    }

    /**
     * Read on each later size change. The layout itself never updates it.
     */
    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }

    public void setSizeChange(RelativeSizeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface RelativeSizeListener {
        void onRatioChanged(float ratio);
    }
}
