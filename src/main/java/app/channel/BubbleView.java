/*
 * A custom view that, during measuring, builds a bitmap 40 pixels wide and as tall as the measured
 * height, and prepares a paint for it. During drawing it blends that bitmap onto the canvas in
 * screen mode inside a slightly translucent layer. onMeasure must run before onDraw, because
 * onDraw reads both the bitmap and the paint that onMeasure creates.
 */
package app.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.util5.DensityUtil;

public class BubbleView extends View {
    /**
     * Created anew on every measure pass and null until the first onMeasure, as is the paint
     * below.
     */
    public Bitmap bubbleBitmap;
    public Paint paint;

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saves an offscreen layer spanning the bitmap's 40-pixel width and full height at alpha
        // 250 of 255, so the blended bitmap is merged back slightly translucent when
        // restoreToCount runs.
        int saveCount = canvas.saveLayerAlpha(0, 0, 40, bubbleBitmap.getHeight(), 250, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        canvas.drawBitmap(bubbleBitmap, 0, 0, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.parseColor(null));
        textPaint.setStyle(Paint.Style.FILL);

        // The height is clamped to at least 1 because createBitmap rejects a zero size, which a
        // view measured at height 0 would otherwise pass.
        bubbleBitmap = Bitmap.createBitmap(40, Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas bubbleCanvas = new Canvas(bubbleBitmap);
        float adjust = 0;
        Path path = new Path();
        path.moveTo(0, adjust);
        path.lineTo(40 - 10, adjust);
        path.lineTo(-12, adjust);
        path.lineTo(0, adjust);
        path.close();
        bubbleCanvas.drawPath(path, textPaint);
        textPaint.setTextSize(DensityUtil.dpToPx(13.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubbleCanvas.drawText(null, adjust, 1, textPaint);
    }
}
