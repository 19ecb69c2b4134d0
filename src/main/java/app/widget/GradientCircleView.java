/*
 * Fills a circle with a two-colour vertical linear gradient. initColors sets up the paint and the
 * default pair of colours. onDraw rebuilds the gradient from the current measured size on every
 * pass, so a call to setGradientColor takes effect at the redraw it triggers.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.nio.charset.StandardCharsets;

public class GradientCircleView extends View {

    public final Paint gradientPaint = new Paint();
    public int[] gradientColors;

    public GradientCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public GradientCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    public final void initColors() {
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        int[] colors = new int[2];
        // the colour strings are XOR-decoded at runtime
        byte[] startBytes = {-122, -71, -31, -53, -29, -53, -29, -53, -29};
        byte[] startKey = {-91, -115};
        for (int i = 0, k = 0; i < startBytes.length; i++, k++) {
            if (k >= startKey.length) {
                k = 0;
            }
            startBytes[i] ^= startKey[k];
        }
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour it
        // accepts.
        colors[0] = Color.parseColor(new String(startBytes, StandardCharsets.UTF_8));
        byte[] endBytes = {73, 107, 89, 104, 47, 108, 43, 111, 44};
        byte[] endKey = {106, 41};
        for (int i = 0, k = 0; i < endBytes.length; i++, k++) {
            if (k >= endKey.length) {
                k = 0;
            }
            endBytes[i] ^= endKey[k];
        }
        colors[1] = Color.parseColor(new String(endBytes, StandardCharsets.UTF_8));
        gradientColors = colors;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient runs straight down from y = width / 2 to y = height, and CLAMP repeats the
        // first colour above its start. In a 100 × 100 view the top half of the circle is the
        // first colour alone, and the blend covers y 50 to 100.
        LinearGradient shader = new LinearGradient(0, getMeasuredWidth() / 2, 0, getMeasuredHeight(), gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        // Centre and radius both come from the width alone, so the circle fills a square view and
        // overflows or leaves space in any other shape.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredWidth() / 2, getMeasuredWidth() / 2, gradientPaint);
    }

    /**
     * LinearGradient with null positions needs at least two colours. The array itself is stored
     * here, so later changes to it show at the next draw.
     */
    public void setGradientColor(int[] colors) {
        this.gradientColors = colors;
        invalidate();
    }
}
