/*
 * Circular progress view that draws a background ring, an optional centre image or fill, a centred
 * label and a progress arc in one of three styles. Its look comes from ChatRoundProgressBar
 * attributes read once in the constructor. onSizeChanged prepares the centre bitmap, the typeface
 * and the vertical text offset that onDraw relies on. setProgress clamps and redraws, setMax only
 * checks and stores, and onDraw turns both into a percentage and a sweep angle.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

public class RoundProgressBar2 extends View {
    /**
     * One Paint is shared by every drawing step, so each step in onDraw sets the style, width and
     * color it needs before drawing.
     */
    public Paint paint=new Paint();

    public int circleColor;
    public int circle1ProgressColor;
    public int circle2ProgressColor;
    public int textColor;
    public float textSize;
    public int textStyle;
    public float roundWidth;
    public int max;
    /**
     * Compared with the whole-number percentage in onDraw to choose between the two progress
     * colors.
     */
    public int progressThreshold;
    public boolean textVisible;
    /**
     * 0 draws a clockwise stroke, 1 a filled pie and 2 an anticlockwise stroke. Any other value
     * draws neither an arc nor a label.
     */
    public int progressStyle;
    /**
     * In degrees. Android measures angles clockwise from the 3 o'clock position, so the default of
     * -90 starts the arc at 12 o'clock.
     */
    public int startAngle;
    public int centreColor;
    public int centreDrawableId;

    public int progress;
    public int[] gradientColors;
    public String text;
    /**
     * Half of ascent plus descent, set in onSizeChanged. It is negative for normal fonts, so
     * subtracting it moves the baseline down and centres the glyphs vertically.
     */
    public float textOffset;
    /**
     * Decoded from centreDrawableId in onSizeChanged and setCentreDrawableId; when present, it
     * takes the place of the centre fill.
     */
    public Bitmap centreBitmap;
    public Typeface typeface;

    public RoundProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position, so each index must match its place in the
        // ChatRoundProgressBar styleable array. progressThreshold defaults to the max just read,
        // which is 100 unless set.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatRoundProgressBar);

        circleColor = mTypedArray.getColor(5, Color.RED);
        circle1ProgressColor = mTypedArray.getColor(3, Color.GREEN);
        circle2ProgressColor = mTypedArray.getColor(4, Color.GREEN);
        textColor = mTypedArray.getColor(11, Color.GREEN);
        textSize = mTypedArray.getDimension(12, 20);
        textStyle = mTypedArray.getInt(13, Typeface.NORMAL);
        roundWidth = mTypedArray.getDimension(6, 5);
        max = mTypedArray.getInteger(2, 100);
        progressThreshold = mTypedArray.getInteger(8, max);
        textVisible = mTypedArray.getBoolean(10, true);
        progressStyle = mTypedArray.getInt(9, 0);
        startAngle = mTypedArray.getInt(7, -90);
        centreColor = mTypedArray.getColor(0, Color.TRANSPARENT);
        centreDrawableId = mTypedArray.getResourceId(1, 0);

        // The TypedArray must not be read after it is recycled.
        mTypedArray.recycle();
    }

    public int getCentreDrawableId() {
        return centreDrawableId;
    }

    public int getCircle1ProgressColor() {
        return circle1ProgressColor;
    }

    public int getCircle2ProgressColor() {
        return circle2ProgressColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width is used, so the drawing assumes a square view. For example, width 100 and
        // roundWidth 10 give center 50 and radius 45. The stroke then covers 40 to 50 from the
        // centre, and its outer edge meets the view's edge.
        int center = getWidth() / 2; // center on both axes
        float x = center;

        int radius = (int) (x - roundWidth / 2);

        // 1. draw background static circle
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(x, x, radius, paint);

        if (centreBitmap != null) {
            // With the same numbers, the bitmap radius is 50 - 10 + 1 = 41. The image is scaled
            // into an 82 by 82 square that reaches 1 px into the ring's inner edge.
            int bitmapRadius = (int) (x - roundWidth + 1);
            RectF oval = new RectF(center - bitmapRadius, center - bitmapRadius, center + bitmapRadius, center + bitmapRadius);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centreBitmap, null, oval, paint);
            paint.setColor(circleColor);
        } else if (centreColor != Color.TRANSPARENT) { // internal circle background
            paint.setAntiAlias(true);
            paint.setColor(centreColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, x, radius, paint);
        }
        paint.setStrokeWidth(0);
        // 2. draw font
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        if(typeface != null){
            paint.setTypeface(typeface);
        }
        // Truncates toward zero: progress 37 of max 150 gives 24.66, so 24. With max 0 and
        // progress 0, the division yields NaN, which the int cast turns into 0.
        int percent = (int) (((float) progress / (float) max) * 100);  // progress in percent
        String label;
        // Without custom text, the label is the percentage followed by a one-byte suffix, XORed
        // with a repeating key and read as UTF-8.
        if (TextUtils.isEmpty(text)) {
            byte[] suffix = new byte[]{-3};
            byte[] key = new byte[]{-40, -57};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                suffix[i] ^= key[k];
            }
            label = percent + new String(suffix, StandardCharsets.UTF_8);
        } else {
            label = text;
        }
        float textWidth = paint.measureText(label);   // measure font width

        // The label is centred horizontally on its measured width and its baseline is shifted by
        // textOffset. Style 1 never shows it.
        if (textVisible && percent >= 0 && (progressStyle == 0 || progressStyle == 2)) {
            canvas.drawText(label, x - textWidth / 2, x - textOffset, paint);
        }

        // 3. draw arc
        paint.setStrokeWidth(roundWidth);
        // For example, a threshold of 80 keeps circle1ProgressColor up to 80 percent and switches
        // to circle2ProgressColor at 81.
        if (percent <= progressThreshold) {
            paint.setColor(circle1ProgressColor);
        } else {
            paint.setColor(circle2ProgressColor);
        }

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        switch (progressStyle) {
            case 0: // clockwise
                paint.setStyle(Paint.Style.STROKE);
                // For example, progress 99 of max 100 gives 356.4 degrees, which is raised to 360,
                // so anything from 356 degrees up draws a closed ring.
                float angle = progress * 360f / max;
                if (angle >= 356) {
                    angle = 360;
                }

                canvas.drawArc(oval, startAngle, angle, false, paint);
                break;
            case 1: // fill
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // Integer arithmetic truncates the sweep, so 1 of 7 gives 51 degrees, and
                    // progress * 360 must stay within int range. useCenter true draws a pie wedge,
                    // which is skipped at progress 0.
                    canvas.drawArc(oval, startAngle, progress * 360 / max, true, paint);
                }
                break;
            case 2: // anticlockwise
                paint.setStyle(Paint.Style.STROKE);
                float angle1 = progress * 360f / max;
                if (angle1 >= 356) {
                    angle1 = 360;
                }
                // A negative sweep draws the arc counterclockwise from startAngle.
                canvas.drawArc(oval, startAngle, -angle1, false, paint);
                break;
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradientColors = new int[]{0xFF000000, 0xFFFFFFFF};
        SweepGradient gradientInFill = new SweepGradient(w / 2, h / 2, gradientColors, null);
        LinearGradient gradient = new LinearGradient(0, 0, w, h, gradientColors, null, Shader.TileMode.CLAMP);
        // Round caps give the stroked arcs rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The typeface is built only here and the bitmap only here and in setCentreDrawableId, so
        // both stay null until the first size change.
        centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
        typeface = Typeface.create(Typeface.DEFAULT, textStyle);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        if(typeface != null){
            paint.setTypeface(typeface);
        }
        // textOffset reflects the textSize and textStyle at this moment. A later setTextSize
        // changes the drawn size but not this offset until the next size change.
        Paint.FontMetrics fm = paint.getFontMetrics();
        textOffset = (fm.ascent+fm.descent)/2;
    }

    public void setCentreDrawableId(int centreDrawableId) {
        // Decodes only when the id changes. postInvalidate schedules the redraw and may be called
        // from any thread.
        if (this.centreDrawableId != centreDrawableId) {
            this.centreDrawableId = centreDrawableId;
            centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
            postInvalidate();
        }
    }

    /**
     * The color, width, size and text setters only store their value, and the change shows on the
     * next redraw.
     */
    public void setCircle1ProgressColor(int circle1ProgressColor) {
        this.circle1ProgressColor = circle1ProgressColor;
    }

    public void setCircle2ProgressColor(int circle2ProgressColor) {
        this.circle2ProgressColor = circle2ProgressColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * A negative value throws IllegalArgumentException, while zero is accepted. Current progress
     * is neither clamped nor redrawn here, so a smaller max can leave progress above it until
     * setProgress runs.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            byte[] b = new byte[]{};
            byte[] key = new byte[]{(byte) 0xdd, (byte) 0x5c};
            for (int i = 0, k = 0; i < b.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                b[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(b, StandardCharsets.UTF_8));
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            byte[] b = new byte[]{};
            byte[] key = new byte[]{(byte) 0xb0, (byte) 0x6a};
            for (int i = 0, k = 0; i < b.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                b[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(b, StandardCharsets.UTF_8));
        }
        // Values above max are clamped: with max 100, setProgress(130) stores 100 and requests a
        // redraw.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Non-empty text replaces the percentage label, and null or empty text brings the percentage
     * back. No redraw is requested.
     */
    public void setTextStr(String text){
        this.text = text;
    }
}
