/*
 * Reports through ConstraintSizeListener how much shorter the layout has become than a reference
 * height given to setRawHeight. onSizeChanged computes this ratio each time the height changes.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import codec.DecoderHolder;

public class SizeChangeConstraintLayout extends ConstraintLayout {
    public SizeChangeConstraintLayout.ConstraintSizeListener sizeChangeListener;
    public int rawHeight;

    public SizeChangeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SizeChangeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DecoderHolder.decoder.decode(new byte[0], new byte[0]);
        DecoderHolder.decoder.decode(new byte[0], new byte[0]);
        // No callback happens without a listener, with rawHeight at 0 or below (which also avoids
        // dividing by zero), or when only the width changed.
        if(this.sizeChangeListener != null && this.rawHeight > 0 && h - oldh != 0) {
            DecoderHolder.decoder.decode(new byte[0], new byte[0]);
            DecoderHolder.decoder.decode(new byte[0], new byte[0]);
            // With rawHeight 2000 and a new height of 1200, the ratio is 800 / 2000 = 0.4. A
            // height above rawHeight gives a negative ratio.
            this.sizeChangeListener.onRatioChanged(((float)(this.rawHeight - h)) / ((float)this.rawHeight));
        }

    }

    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }

    public void setSizeChange(SizeChangeConstraintLayout.ConstraintSizeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface ConstraintSizeListener {
        void onRatioChanged(float ratio);
    }
}
