/*
 * ImageView that draws its image at half opacity while it is pressed or while keepPressed is set,
 * and redraws whenever either of them changes.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PressableImageView extends ImageView {
    public boolean keepPressed = false;

    public PressableImageView(Context context) {
        super(context);
    }

    public PressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the view is inflated from XML; an instance built in code must be made
        // clickable by the caller to get a press state.
        setClickable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed() || keepPressed) {
            // Alpha 128 of 255 draws the image at about half opacity into an offscreen layer,
            // which restore composites back onto the canvas.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    // 设置一直保持pressed状态
    public void setKeepPressed(boolean keepPressed) {
        this.keepPressed = keepPressed;
        invalidate();
    }
}
