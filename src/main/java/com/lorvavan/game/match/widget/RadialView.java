/*
 * Draws nine pie wedges fanned across the upper half of the view, filled with a radial gradient
 * that fades from the chosen color to transparent. The paint and its shader are built on the first
 * onDraw from the color and size at that moment, then reused.
 */
package com.lorvavan.game.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RadialView extends View {
    public final static int[] GRADIENT_COLORS = {
            0xffffffff, 0xfffff07f,
    };
    public Paint paint;
    public int color = GRADIENT_COLORS[0];

    public RadialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Only the alpha byte is masked. For the default 0xffffffff, the stops have alphas
            // 0xff, 0x75, 0x0a and 0, spaced evenly at 0, 1/3, 2/3 and the edge because positions
            // is null.
            final int[] colors = new int[]{
                    color, color & 0x75ffffff, color & 0x0affffff, 0
            };
            Shader shader = new RadialGradient(getWidth() / 2, getHeight() / 2, getHeight() / 2
                    , colors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
        final RectF canvasRectF = new RectF(canvas.getClipBounds());
        for (int i = 0; i < 9; ++i) {
            // Angles run clockwise from 3 o'clock. Starts step 22.5 degrees from 174.375, and each
            // wedge sweeps 13.5 degrees, leaving 9 degree gaps. Wedge i = 8 spans 354.375 to
            // 367.875.
            canvas.drawArc(canvasRectF, i * 360 / 16f + 174.375f, 13.500001f, true, paint);
        }


    }

    /**
     * Only stores the color, which onDraw reads when it first builds the paint.
     */
    public void setRadialColor(int color) {
        this.color = color;
    }
}
