/*
 * An ImageView drawn at reduced opacity while unchecked and at full opacity while checked;
 * setChecked stores the flag and calls invalidate so onDraw runs again with the new state.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CheckableImageView extends ImageView {

    public boolean checked = false;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!checked) {
            // Unchecked state is drawn at half opacity
            canvas.saveLayerAlpha(
                    new RectF(0, 0, getWidth(), getHeight()),
                    128,
                    Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            // restore composites the offscreen layer back onto the canvas at the layer's alpha, so
            // it must stay paired with the saveLayerAlpha call above.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
