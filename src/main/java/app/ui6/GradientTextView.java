/*
 * Draws the view's text twice at the same spot: first as a solid-color outline, then filled with a
 * vertical two-color gradient on top. applyGradientStyle has to run before drawing, because onDraw
 * uses only the two paints as they stand and never calls the default text drawing. Until that
 * call, both paints keep their default settings. The text is centered across the width using the
 * outline paint's measurement.
 */
package app.ui6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class GradientTextView extends LMTextView {
    public Paint strokePaint = new Paint();
    public Paint gradientPaint = new Paint();

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyGradientStyle(String strokeColor, String startColor, String endColor, float strokeWidth, int shaderHeight) {
        int sc = Color.parseColor(strokeColor);
        // Converts dp to whole pixels by adding 0.5 and truncating. For example, 2 dp at density
        // 3.0 gives (int) 6.5 = 6.
        strokeWidth = (int) (strokeWidth * getContext().getResources().getDisplayMetrics().density + 0.5F);
        shaderHeight = (int) (shaderHeight * getContext().getResources().getDisplayMetrics().density + 0.5F);
        // The gradient runs top to bottom from y = 0 to shaderHeight in view pixels. Because of
        // CLAMP, any glyph part below that height keeps the end color.
        Shader shader = new LinearGradient(0, 0, 0, shaderHeight, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP);

        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(sc);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Both paints get the same font so the outline and the fill trace identical glyph shapes.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.e);
        strokePaint.setTypeface(typeface);

        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        gradientPaint.setFilterBitmap(true);
        gradientPaint.setShader(shader);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gradientPaint.setTypeface(typeface);

        // The text size is copied only at call time. A later setTextSize on the view does not
        // reach these paints unless this method runs again.
        float textSize = getTextSize();
        strokePaint.setTextSize(textSize);
        gradientPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String content = getText().toString();
        int w = getMeasuredWidth();
        // An unmeasured view reports width 0. It is measured with spec 0 (UNSPECIFIED) and widened
        // by one stroke width on each side so the outline is not clipped, and that width is then
        // fixed with setWidth.
        if (w == 0) {
            measure(0, 0);
            w = (int) (getMeasuredWidth() + 2 * strokePaint.getStrokeWidth());
            setWidth(w);
        }

        float baseX = getBaseline();
        // Centers the text across the width. For example, width 200 and text width 120 give startX
        // 40, with the baseline used as y.
        float startX = (w - strokePaint.measureText(content)) / 2;
        // The outline is drawn first so the gradient fill covers its inner half. Swapping these
        // two calls would paint the outline over the fill.
        canvas.drawText(content, startX, baseX, strokePaint);
        canvas.drawText(content, startX, baseX, gradientPaint);
    }
}
