/*
 * A circular progress view that draws a ring track, then either a centre bitmap or a filled centre
 * disc, then centred text, then a progress arc whose shape depends on progressStyle. The
 * constructor reads the styled attributes once. onSizeChanged decodes the centre bitmap, builds
 * the typeface from textStyle and measures the font to get textOffsetY, and onDraw uses all three.
 * One Paint is reused for every drawing step, so each step sets its own style, colour and stroke
 * width first. setProgress and setMax are synchronized, and setProgress clamps its value and calls
 * postInvalidate, so progress can be set from a non-UI thread.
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
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.text.ConvertHelper;

/**
 * 自定义的圆形进度条
 */
public class RoundProgressBar extends View {
    /**
     * Shared by every step in onDraw and configured again in onSizeChanged; each step sets colour,
     * style and stroke width before it draws.
     */
    public Paint paint;
    public int[] gradientColors;
    /**
     * 圆的颜色
     */
    public int circleColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    public int textColor;

    /**
     * 中间进度百分比的字符串的字体大小
     */
    public float textSize;
    /**
     * 圆环的宽度
     */
    public float roundWidth;
    /**
     * 最大进度
     */
    public int max;
    /**
     * 当前进度
     */
    public int progress;
    /**
     * 是否显示中间的进度
     */
    public boolean textVisible;
    /**
     * 进度的风格，实心或者空心
     */
    public int progressStyle;

    /**
     * Arc colour used while the computed percent is at most colorSwitchPercent;
     * circle2ProgressColor is used above it.
     */
    public int circle1ProgressColor;
    public int circle2ProgressColor;
    /**
     * Compared with the integer percent (0–100 for progress within max), not with raw progress;
     * its default is the max attribute read just before it, e.g. 100.
     */
    public int colorSwitchPercent;
    /**
     * When non-empty it is drawn in place of the percentage text; null or empty brings the
     * percentage back.
     */
    public String textStr;
    /**
     * Passed as the style argument to Typeface.create in onSizeChanged.
     */
    public int textStyle;
    /**
     * Fills the inner disc only when there is no centreBitmap; TRANSPARENT turns the fill off.
     */
    public int centreColor;
    /**
     * Decoded from centreDrawableId in onSizeChanged and setCentreDrawableId; when non-null it is
     * drawn instead of the centreColor fill.
     */
    public Bitmap centreBitmap;
    public int centreDrawableId;
    public Typeface typeface;
    /**
     * Half of (ascent + descent) from the font metrics, usually negative; subtracting it from the
     * centre moves the baseline down so the glyphs sit vertically centred, e.g. ascent -30 and
     * descent 8 give -11, so the baseline lands at centre + 11.
     */
    public float textOffsetY;
    /**
     * 进度圆弧的起始角度
     */
    public int startAngle;


    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /*
          获取自定义属性和默认值
         */
        paint = new Paint();
        // The TypedArray must be recycled after the last read.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleColor, Color.RED);
        circle1ProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circle1ProgressColor, Color.GREEN);
        circle2ProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circle2ProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 20);
        textStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_textStyle, 0);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        // Reads after max so that its default can be the max just read.
        colorSwitchPercent = mTypedArray.getInteger(R.styleable.RoundProgressBar_colorSwitchPercent, max);
        textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textVisible, true);
        progressStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_styles, 0);
        // Canvas angles run clockwise from 3 o'clock, so the default of -90 starts the arc at 12
        // o'clock.
        startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_startAngle, -90);
        centreColor = mTypedArray.getColor(R.styleable.RoundProgressBar_centreColor, Color.TRANSPARENT);
        // 0 means no drawable; the bitmap itself is decoded later in onSizeChanged, when resources
        // and size are known.
        centreDrawableId = mTypedArray.getResourceId(R.styleable.RoundProgressBar_centreBitmap, 0);
        mTypedArray.recycle();
    }

    /**
     * 绘制圆环、中间的文字和进度
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is read, and the same value serves as the y centre, so the drawing
        // assumes a square view.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Half the stroke is taken off so the ring stays inside the view, e.g. width 200 and
        // roundWidth 10 give centre 100 and radius 95, with the stroke covering 90–100 from the
        // centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径,圆环占去的宽度
        paint.setColor(circleColor); // 设置圆环的颜色
        // 画出圆环的形状
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        if (centreBitmap != null) {
            // Half the side of the bitmap square; with the numbers above it is 100 - 10 + 1 = 91,
            // so the bitmap reaches 1 px under the ring's inner edge at 90.
            int bitmapWidth = (int) (centre - roundWidth + 1);
            RectF rect = new RectF(centre - bitmapWidth, centre - bitmapWidth, centre + bitmapWidth, centre + bitmapWidth);
            // Opaque white keeps the paint's alpha at full while the bitmap draws; the ring colour
            // is restored afterwards.
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centreBitmap, null, rect, paint);
            paint.setColor(circleColor);
        } else if (centreColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true); // 消除锯齿
            paint.setColor(centreColor); // 设置画笔颜色
            paint.setStyle(Paint.Style.FILL); // 设置填充样式
            // Drawn after the ring with the ring's radius, so the fill covers the inner half of
            // the ring's stroke.
            canvas.drawCircle(centre, centre, radius, paint); // 画出圆
        }
        // Width 0 gives a hairline stroke, so the text is drawn at its plain fill size.
        paint.setStrokeWidth(0);
        // 设置字体
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        if (this.typeface != null) {
            paint.setTypeface(typeface);
        }
        // The cast truncates, e.g. progress 1 of max 3 gives 33. With max 0 and progress 0 the
        // float division gives NaN, which casts to 0.
        final int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比
        final String text;
        if (TextUtils.isEmpty(textStr)) {
            // The percentage text is a StringBuilder seeded from percent by ConvertHelper,
            // followed by a suffix made by XOR-ing a byte array with a repeating key and decoding
            // the result as UTF-8.
            StringBuilder builder = ConvertHelper.newBuilderWith(percent);
            byte[] encoded = {3};
            byte[] key = {38, 94};
            int length = encoded.length;
            int keyLength = key.length;
            int k = 0;
            int i = 0;
            // The key index k wraps to 0 when it reaches the key length, so the key repeats over
            // the encoded bytes.
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            text = builder.append(new String(encoded, charset)).toString();
        } else {
            text = textStr;
        }
        // The measured width is used to centre the text horizontally at centre - textWidth / 2.
        float textWidth = paint.measureText(text); // 测量字体宽度,我们需要根据字体的宽度设置在圆环中间
        // Text appears only for styles 0 and 2; the pie style 1 and the remainder style 3 draw no
        // text.
        if (textVisible && percent >= 0) {
            if (progressStyle == 0 || progressStyle == 2) {
                canvas.drawText(text, centre - textWidth / 2, centre - textOffsetY, paint);
            }
        }
        paint.setStrokeWidth(roundWidth); // 设置圆弧的宽度
        // Colour is chosen from the truncated percent, so both colours switch at whole-percent
        // steps.
        if (percent <= colorSwitchPercent) {
            paint.setColor(circle1ProgressColor); // 设置进度的颜色
        } else {
            paint.setColor(circle2ProgressColor); // 设置进度的颜色
        }

        // Built with the ring's radius so the arc's stroke lies exactly over the track.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        switch (progressStyle) {
            case 0: // 根据进度画圆弧
                paint.setStyle(Style.STROKE);
                // Float sweep; values of 356 or more are raised to 360, e.g. 99 of 100 gives 356.4
                // and closes the ring, which the round stroke caps would nearly do anyway.
                float angleStroke = progress * 360.0F / max;
                if (angleStroke >= 356) { // 如果过于接近360度，则直接使用360度
                    angleStroke = 360;
                }
                canvas.drawArc(oval, startAngle, angleStroke, false, paint); // 根据进度画圆弧
                break;
            case 1: // 根据进度画扇形
                paint.setStyle(Style.FILL_AND_STROKE);
                // The pie is skipped at zero progress. Its sweep uses integer division, e.g. 1 of
                // 7 gives 51 degrees, and useCenter=true closes the wedge through the centre.
                if (progress != 0) {
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);
                }
                break;
            case 2:
                paint.setStyle(Style.STROKE);
                float angle = progress * 360.0F / max;
                if (angle >= 356) { // 如果过于接近360度，则直接使用360度
                    angle = 360;
                }
                // A negative sweep draws counter-clockwise from startAngle, so progress grows the
                // other way round the ring.
                canvas.drawArc(oval, startAngle, -angle, false, paint); // 根据进度画圆弧
                break;
            case 3:
                paint.setStyle(Paint.Style.STROKE);
                float angle1 = progress * 360.0F / max;
                if (angle1 >= 356) { // 如果过于接近360度，则直接使用360度
                    angle1 = 360;
                }
                // Draws the part not yet reached, e.g. 25 of 100 gives a 270-degree arc; once
                // angle1 is raised to 360 the sweep is 0.
                canvas.drawArc(oval, startAngle, 360 - angle1, false, paint);
                break;
        }
    }

    public int getCircle1ProgressColor() {
        return circle1ProgressColor;
    }

    /**
     * Like the other plain setters here, it does not invalidate, so the new value shows on the
     * next redraw.
     */
    public void setCircle1ProgressColor(int circle1ProgressColor) {
        this.circle1ProgressColor = circle1ProgressColor;
    }

    public int getCircle2ProgressColor() {
        return circle2ProgressColor;
    }

    public void setCircle2ProgressColor(int circle2ProgressColor) {
        this.circle2ProgressColor = circle2ProgressColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // A negative max throws IllegalArgumentException, with its message built by the same XOR
        // loop. A max of 0 is accepted.
        if (max < 0) {
            byte[] encoded = {};
            byte[] key = {-59, 100};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(encoded, charset);
            throw new IllegalArgumentException(message);
        }
        // Neither re-clamps the current progress nor redraws.
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            byte[] encoded = {};
            byte[] key = {35, -78};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(encoded, charset);
            throw new IllegalArgumentException(message);
        }
        // Values above max are clamped rather than rejected, e.g. 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextStr(String text) {
        textStr = text;
    }

    public int getCentreDrawableId() {
        return centreDrawableId;
    }

    /**
     * Decodes and redraws only when the id actually changes, so setting the same id again is a
     * no-op.
     */
    public void setCentreDrawableId(int centreDrawableId) {
        if (this.centreDrawableId != centreDrawableId) {
            this.centreDrawableId = centreDrawableId;
            this.centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
            postInvalidate();
        }
    }

    /**
     * Runs on every size change: it decodes the centre bitmap again, rebuilds the typeface and
     * recomputes textOffsetY. A later setTextSize does not update the offset until the next size
     * change.
     */
    @Override
    /**
     * 图形的颜色渐变
     *
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        gradientColors = new int[]{
                0xFF000000,
                0xFFFFFFFF
        };

        SweepGradient sweepGradient = new SweepGradient(w / 2, h / 2, gradientColors, null);
        LinearGradient linearGradient = new LinearGradient(0, 0, w, h, gradientColors, null, Shader.TileMode.CLAMP);
        // Round caps make the arc ends extend half a stroke width past the sweep.
        paint.setStrokeCap(Paint.Cap.ROUND);
        centreBitmap = BitmapFactory.decodeResource(getResources(), centreDrawableId);
        this.typeface = Typeface.create(Typeface.DEFAULT, this.textStyle);
        // Sets the same stroke, size and typeface that onDraw uses for text, so the font metrics
        // below match what will be drawn.
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(this.typeface);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        textOffsetY = (fm.ascent + fm.descent) / 2;
    }
}
