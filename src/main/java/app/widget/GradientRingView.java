package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A ring, or with useFill a disc, painted with a left-to-right gradient of two colours.
 */
public class GradientRingView extends View {
    public int[] colors = {0xFFFF4D8D, 0xFFFF9A3C};
    public boolean useFill;
    public float strokeWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        refresh();
    }

    public void refresh() {
        paint.setStyle(useFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setShaderColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
        float inset = useFill ? 0 : strokeWidth / 2;
        float radius = Math.min(width, height) / 2f - inset;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
    }
}
