/*
 * Extends SeekBar with the two XML-inflation constructors and an onTouchEvent override that passes
 * every event straight to SeekBar, so touch handling behaves exactly as in SeekBar.
 */
package app.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class TouchSeekBar extends SeekBar {

    public TouchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


}
