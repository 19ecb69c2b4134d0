/*
 * A LinearLayout that hands the height offered in each measure pass to a SoftKeyboardDetector
 * before measuring itself normally.
 */
package widget2;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.panel.SoftKeyboardDetector;

public class MeasuredLinearLayout extends LinearLayout {
    public SoftKeyboardDetector helper = new SoftKeyboardDetector(this);

    public MeasuredLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @TargetApi(11)
    public MeasuredLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onMeasure(int i, int i2) {
        try {
            MeasureSpec.getSize(i);
            // The vertical spec's size goes to the helper before super.onMeasure runs, so the
            // helper sees the offered height rather than the measured one; any exception from
            // either call is swallowed.
            this.helper.onHeightChanged(MeasureSpec.getSize(i2));
            super.onMeasure(i, i2);
        } catch (Exception e) {
            // Measuring errors are ignored.
        }
    }
}
