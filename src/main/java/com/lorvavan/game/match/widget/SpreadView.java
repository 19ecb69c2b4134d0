/*
 * Draws three concentric circles centered in the view. Each entry in phases scales its circle's
 * radius up to maxRadius and sets an opacity that rises and then falls as the phase goes from 0 to
 * 1.
 */
package com.lorvavan.game.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util5.DensityUtil;

public class SpreadView extends View {
    public Paint paint;
    public final float maxRadius = (DensityUtil.dpToPx(150.0F));
    public final float maxAlpha;
    public float[] phases;


    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxAlpha = 145.0F;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF7010D9);
        // All three phases start at 0, so each circle has radius 0 and alpha 0 until the phases
        // change.
        phases = new float[3];
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int half_w = getWidth() / 2;
        final int half_h = getHeight() / 2;
        for (float phase : phases) {
            // Alpha peaks at phase 0.5, where 145 * 0.5 = 72.5 is cast to 72; phases 0 and 1 give
            // alpha 0. setAlpha replaces only the alpha of 0xFF7010D9, keeping its RGB.
            paint.setAlpha((int) (maxAlpha * Math.min(phase, 1 - phase)));
            canvas.drawCircle(half_w, half_h, maxRadius * phase, paint);
        }
    }
}
