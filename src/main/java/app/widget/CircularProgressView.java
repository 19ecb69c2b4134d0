/*
 * Draws a round progress indicator: a filled background disc, a track ring, a sweep-gradient arc
 * starting at the top, and, if enabled, percentage text in the middle. The constructor reads
 * colours and sizes from the LoadingProgressView styleable by index, then builds four paints, the
 * gradient and the arc rectangle from a 50 dp default size. setProgress clamps the value and
 * redraws. onMeasure uses the stored size whenever either dimension is AT_MOST, and onLayout
 * copies the measured size back into viewWidth and viewHeight.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class CircularProgressView extends View {
    public Context context;
    /**
     * Both start at 50 dp and are replaced by the measured size in onLayout.
     */
    public float viewWidth, viewHeight; // view宽度
    public Paint trackPaint, progressPaint, textPaint, circlePaint;
    public RectF arcRect;

    // 进度条粗细 默认为2
    public float strokeWidth;

    // 进度
    public int progress = 0;

    // 总进度
    public int max = 100;

    // 进度条颜色
    public int[] gradientColors;

    // 文字大小
    public float textSize;

    // 是否显示中间的进度
    public boolean showText = true;
    /**
     * Built once in the constructor, centred on the 50 dp default size.
     */
    public SweepGradient sweepGradient;

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView);
        // Indices follow the attribute order of the LoadingProgressView styleable; each default
        // applies when the attribute is absent.
        int textColor = typedArray.getColor(5, 0xffffffff);
        textSize = typedArray.getDimension(6, DensityUtil.dpToPx(12f));
        int progressColor = typedArray.getColor(4
                , this.context.getResources().getColor(R.color.ma));
        int progressSubColor = typedArray.getColor(3
                , this.context.getResources().getColor(R.color.lz));
        int progressBgColor = typedArray.getColor(0
                , this.context.getResources().getColor(R.color.lx));
        strokeWidth = typedArray.getDimension(1
                , DensityUtil.dpToPx(2f));
        int trackColor = typedArray.getColor(2
                , this.context.getResources().getColor(R.color.ly));
        typedArray.recycle();
        viewWidth = DensityUtil.dpToPx(50f);
        viewHeight = DensityUtil.dpToPx(50f);
        // SweepGradient spaces three colours evenly around the circle, so the sub colour sits at
        // the start and end and the main colour sits halfway.
        gradientColors = new int[]{progressSubColor, progressColor, progressSubColor};

        arcRect = new RectF();

        //circle画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(progressBgColor);

        //进度圆轨道画笔
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);

        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        //进度画笔
        progressPaint = new Paint();
        progressPaint.reset();
        progressPaint.clearShadowLayer();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, gradientColors, null);
        Matrix matrix = new Matrix();
        // Rotating by -90 around the centre moves the gradient start from 3 o'clock to 12 o'clock,
        // matching the arc's -90 start angle.
        matrix.setRotate(-90, viewWidth / 2, viewHeight / 2);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);

        // Inset by strokeWidth on each side; the track circle uses the same radius, viewWidth / 2
        // - strokeWidth, so the arc lies on the track.
        arcRect.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, circlePaint);//背景
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - strokeWidth, trackPaint);//外圆轨道
        // Integer arithmetic: progress 37 of max 100 gives 13320 / 100 = 133 degrees.
        canvas.drawArc(arcRect, -90, 360 * progress / max, false, progressPaint); //进度
        if (showText) {
            // The percentage is also integer division: progress 1 of max 3 gives 33, followed by a
            // one-character suffix.
            String progressText = Integer.toString(progress * 100 / max) + decodeString(new byte[]{109}, new byte[]{72, 93});
            float textWidth = textPaint.measureText(progressText);
            // Length counts the suffix, so 2 means a one-digit value and 3 a two-digit value.
            // These shift left by a third and by 1/2.5 of the text width instead of half. The
            // baseline sits a third of the text size below the centre.
            if (progressText.length() == 2) {
                canvas.drawText(progressText, viewWidth / 2 - textWidth / 3, viewHeight / 2 + textSize / 3, textPaint);
            } else if (progressText.length() == 3) {
                canvas.drawText(progressText, viewWidth / 2 - textWidth / 2.5f, viewHeight / 2 + textSize / 3, textPaint);
            } else {
                canvas.drawText(progressText, viewWidth / 2 - textWidth / 2, viewHeight / 2 + textSize / 3, textPaint);
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // An AT_MOST width or height makes both use the stored size, which stays 50 dp until
        // onLayout stores a measured size.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) viewWidth, (int) viewHeight);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 设置最大进度
     */
    public void setMax(int max) {
        // Does not re-clamp the current progress or request a redraw.
        this.max = max;
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        // Clamps into 0..max, so -5 becomes 0 and 150 with max 100 becomes 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        invalidate();
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
