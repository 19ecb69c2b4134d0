/*
 * Subclasses CustomWebView and clips its drawing to a rounded rectangle. onMeasure records the
 * view's size, and each onDraw offsets that rectangle by the current scroll so the clip stays
 * fixed on screen while content scrolls beneath it. setRadius and setRadiusArray fill an
 * eight-value radius array, and new radii take effect on the next draw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.nio.charset.StandardCharsets;

import app.cache3.CustomWebView;

public class RoundCornerView extends CustomWebView {

    public static final String label;

    static {
        // Each data byte is XORed with the key byte at the same index, taken modulo the key
        // length.
        byte[] data = {23, -69};
        byte[] key = {90, -16};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        label = new String(data, StandardCharsets.UTF_8);
    }

    public RoundCornerView(Context context) {
        super(context);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 四个角半径
     */
    public float[] cornerRadii = {0, 0, 0, 0, 0, 0, 0, 0};

    public int measuredWidth;
    public int measuredHeight;
    public int scrollX;
    public int scrollY;

    @Override
    public void onDraw(Canvas canvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();
        Path roundCornerPath = new Path();
        // The scroll offsets shift the rectangle into content coordinates; with scrollY 500 and
        // height 800, the clip spans 500 to 1300, which matches what is on screen.
        roundCornerPath.addRoundRect(new RectF(scrollX, scrollY, measuredWidth + scrollX, measuredHeight + scrollY), cornerRadii, Path.Direction.CW);
        canvas.clipPath(roundCornerPath);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setRadius(float radius) {
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = radius;
        }
    }

    public void setRadiusArray(float[] radiusArray) {
        // Any array that does not hold exactly eight values is ignored; the values are x and y
        // radius pairs for the top-left, top-right, bottom-right and bottom-left corners in that
        // order.
        if (radiusArray.length != 8) {
            return;
        }
        System.arraycopy(radiusArray, 0, cornerRadii, 0, radiusArray.length);
    }
}
