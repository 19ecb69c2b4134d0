/*
 * Draws a text view's text twice: first as an outline with a separate stroke paint, then the
 * normal fill on top, which produces outlined text. The stroke paint copies the text paint's size,
 * typeface, flags and alpha once, in the constructor. Measuring widens the view so the outline has
 * room.
 */
package app.live.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

public class StrokeTextView extends LMAppCompatTextView {

    public int strokeColor;
    public float strokeWidth;
    public boolean strokeEnabled = true;
    public TextPaint strokePaint;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

        // The default color is fully transparent and the default width is 0, so no outline shows
        // unless attributes set them.
        int strokeColor = a.getColor(0, 0x00ffffff);
        float strokeWidth = a.getDimension(1, 0f);

        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;

        strokePaint = new TextPaint();

        // copy the original text paint's property to the stroke paint
        TextPaint originPaint = getPaint();
        strokePaint.setTextSize(originPaint.getTextSize());
        strokePaint.setTypeface(originPaint.getTypeface());
        strokePaint.setFlags(originPaint.getFlags());
        strokePaint.setAlpha(originPaint.getAlpha());
        // config the stroke paint
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeEnabled && strokePaint != null) {
            strokePaint.setColor(strokeColor);
            String text = getText().toString();
            // The outline is drawn before super.onDraw so the regular text covers its inner half.
            // The x position centers the measured text after a padding correction. For example,
            // width 200, text width 100 and zero padding give x = 50.
            canvas.drawText(text, (getWidth() - strokePaint.measureText(text) - (getPaddingEnd() - getPaddingStart())) / 2, getBaseline(), strokePaint);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokePaint != null) {
            String text = getText().toString();
            float textWidth = getPaddingLeft() + strokePaint.measureText(text) + getPaddingRight();
            // Width grows to fit the padded text plus the stroke on both sides, but never shrinks.
            // For example, padding 10 and 10, text width 100 and stroke 3 give 126.
            setMeasuredDimension(Math.max((int) (textWidth + 2 * strokeWidth), getMeasuredWidth()), getMeasuredHeight());
        }
    }

    public void setBorderColor(int color) {
        // onDraw copies strokeColor into the paint on each pass, so the new color shows on the
        // next draw. This setter does not request a redraw itself.
        this.strokeColor = color;
    }
}
