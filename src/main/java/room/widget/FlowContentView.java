/*
 * Thin subclass of BaseInputView that only forwards both constructors and the detach callback to
 * the parent.
 */
package room.widget;

import app.widget.BaseInputView;

import android.content.Context;
import android.util.AttributeSet;

public class FlowContentView extends BaseInputView {

    public FlowContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

}
