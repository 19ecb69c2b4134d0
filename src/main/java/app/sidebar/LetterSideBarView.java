/*
 * Draws a vertical index of letters in a narrow column at the right edge of the view, or at the
 * left edge under right-to-left layout, and lets the user pick a letter by dragging. onMeasure
 * places the column in bounds, and dispatchTouchEvent and onDraw both read it, so the view must be
 * measured before it is touched or drawn. A press inside the column calls animateExpand(1). Each
 * move maps the finger's height to a letter, stores it in activeIndex, passes it to the listener
 * and redraws. onDraw paints every letter, then a bubble image whose position follows
 * expandFraction, then a filled circle holding the selected letter.
 */
package app.sidebar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lorvavan.live.R;

import java.util.Arrays;
import java.util.List;

import app.animation2.SwitchAnimatorListener;
import app.chat.report.ViewHelper;
import app.text.CommonHelper;
import app.util3.DeviceLocale;

public class LetterSideBarView extends View {

    /**
     * Lowest valid letter index; ACTION_MOVE ignores any computed index below it.
     */
    public static final int START_INDEX = 0;

    /**
     * Colors and pixel sizes read from styled attributes in the constructor: the selected pair
     * styles the letter on the bubble, the hint pair styles the letter inside the circle, and
     * circleColor and circleRadius style the circle.
     */
    public int selectedLetterColor;
    public int selectedLetterSize;
    public int letterColor;
    public int letterSize;
    public int circleColor;
    public int circleRadius;
    public int hintTextColor;
    public int hintTextSize;

    /**
     * Inset in pixels at the top and bottom of the column; touch y is shifted by it before it is
     * mapped to a letter.
     */
    public int topMargin;
    /**
     * Column width in pixels; a styled value of 0 falls back to twice letterSize, so 12sp letters
     * give a column 24sp wide.
     */
    public int itemWidth;

    public TextPaint letterPaint;
    public TextPaint hintPaint;
    public Paint circlePaint;
    /**
     * Column rectangle in view coordinates, created and set by onMeasure; it is null until the
     * first measure.
     */
    public RectF bounds;
    public List<String> letters;
    /**
     * Index into letters of the letter under the finger, or -1 when none is selected; -1 hides
     * both the bubble and the circle in onDraw.
     */
    public int activeIndex;
    /**
     * Receives the picked letter on each in-range ACTION_MOVE; it may be null.
     */
    public OnLetterChangeListener listener;

    public LetterSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the styleable array, and sizes default to values
        // converted through ViewHelper.applyDimension; the array is recycled only after every
        // value has been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                com.app.live.R.styleable.LMSideBarView, defStyleAttr, 0);
        letterColor = typedArray.getColor(3,
                Color.BLACK);
        letterSize = typedArray.getDimensionPixelOffset(4,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_SP, 12));
        hintTextColor = typedArray.getColor(7,
                Color.WHITE);
        hintTextSize = typedArray.getDimensionPixelOffset(8,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_SP, 16));
        selectedLetterColor = typedArray.getColor(10,
                Color.WHITE);
        selectedLetterSize = typedArray.getDimensionPixelOffset(11,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_SP, 16));
        circleColor = typedArray.getColor(5,
                Color.GRAY);
        circleRadius = typedArray.getDimensionPixelOffset(6,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 9));
        topMargin = typedArray.getDimensionPixelOffset(1,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 6));
        sidePadding = typedArray.getDimensionPixelOffset(0,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 0));
        bubbleOffset = typedArray.getDimensionPixelOffset(9,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 0));

        itemWidth = typedArray.getDimensionPixelOffset(2,
                (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 0));
        if (itemWidth == 0) {
            itemWidth = 2 * letterSize;
        }

        typedArray.recycle();

        //初始化索引
        if (DeviceLocale.isDefaultLanguage()) {
            // Letters come from one string array when DeviceLocale reports the default language
            // and from a second array otherwise; touch and draw both divide by letters.size(), so
            // the array must not be empty.
            letters = Arrays.asList(getContext().getResources().getStringArray(R.array.i));
        } else {
            letters = Arrays.asList(getContext().getResources().getStringArray(R.array.j));
        }

        //初始化字体画笔
        letterPaint = new TextPaint();
        //初始化提示画笔
        hintPaint = new TextPaint();
        //圆点画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        // Nothing is selected until the first move inside the column.
        activeIndex = -1;
    }

    /**
     * Centers text vertically on y by shifting it down by half the font height minus the bottom
     * extent; it also leaves paint set to textSize. Example: top -12 and bottom 4 give y + 8 - 4 =
     * y + 4.
     */
    public static float getTextBaseline(float y, TextPaint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return y + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }
    //扩展区域占比 0~1
    public float expandFraction;
    public ValueAnimator animator;
    public int sidePadding;
    public int bubbleOffset;

    /**
     * Cancels any running animation and restarts it toward value, 1 to expand and 0 to collapse;
     * each call attaches another SwitchAnimatorListener bound to this view with code 2.
     */
    public final void animateExpand(float value) {
        if (this.animator == null) {
            this.animator = new ValueAnimator();
        }
        this.animator.cancel();
        this.animator.setFloatValues(new float[]{value});
        this.animator.addUpdateListener(new SwitchAnimatorListener(this, 2));
        this.animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // Makes y relative to the column top, then maps it proportionally to a letter; the int
        // cast truncates toward zero. Example: topMargin 6, column height 260 and 26 letters, a
        // touch at y 136 gives 130 / 260 * 26 = 13.
        y -= topMargin;
        index = (int) ((y / (bounds.bottom - bounds.top)) * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Adding topMargin back tests the raw point against bounds. Returning false for a
                // press outside the column leaves the gesture unconsumed, so the view receives
                // none of its later events.
                if (x >= bounds.left && x <= bounds.right
                        && y + topMargin >= bounds.top && y + topMargin <= bounds.bottom) {
                    animateExpand(1);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel collapses the bubble and clears the selection.
                animateExpand(0);
                activeIndex = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // An index outside the list, from dragging past the column ends, keeps the last
                // selection, but the view still redraws.
                if (index >= START_INDEX && index < letters.size()) {
                    activeIndex = index;
                    // OnLetterChangeListener declares no methods, so the listener is cast to a_2
                    // and given the letter through h.
                    if (listener != null) {
                        ((androidx.constraintlayout.core.state.a_2) listener).h(letters.get(index));
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Last index computed from a touch; it can fall outside the list, and only activeIndex is
     * range-checked.
     */
    public int index = 0;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画字母
        float itemHeight;
        float itemCenterY;
        PointF itemCenter;
        float textBaseline;
        float x;
        String text;

        // Each letter gets an equal slice of the column height and is drawn centered in it.
        itemHeight = (bounds.bottom - bounds.top) / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            itemCenterY = itemHeight * i + itemHeight / 2 + bounds.top;
            textBaseline = getTextBaseline(itemCenterY, letterPaint, letterSize);
            letterPaint.setColor(letterColor);
            letterPaint.setTextSize(letterSize);
            letterPaint.setTextAlign(Paint.Align.CENTER);
            letterPaint.setAntiAlias(true);
            x = CommonHelper.scaleValue(bounds.right, bounds.left, 2f, bounds.left);
            text = letters.get(i);
            canvas.drawText(text, x, textBaseline, letterPaint);
        }

        // Horizontal nudge for the letter on the bubble, set in the branches below: 3sp to the
        // left in left-to-right layout and 3sp to the right under right-to-left.
        float scaleDist = 3;
        // 画选择站位的图片
        if (activeIndex != -1) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ul, null);
            Bitmap bitmap;
            if (drawable == null) {
                bitmap = null;
            } else {
                // The cast throws unless the resource is a BitmapDrawable.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            if (bitmap != null) {
                itemHeight = (bounds.bottom - bounds.top) / letters.size();
                itemCenter = new PointF();
                itemCenterY = itemHeight * activeIndex + itemHeight / 2 + bounds.top;
                if (DeviceLocale.isRtl()) {
                    // Under right-to-left layout the bitmap is rotated 180 degrees and slides in
                    // from the left edge instead of the right.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // At expandFraction 0 the bitmap lies just left of the view; at 1 its left
                    // edge reaches bounds.right + bubbleOffset, because bounds.right equals
                    // sidePadding + bounds.width().
                    itemCenter.x = -bitmap.getWidth() / 2f + (bitmap.getWidth() + bounds.width() + sidePadding + bubbleOffset) * expandFraction;
                    scaleDist = (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_SP, -3);
                } else {
                    scaleDist = (int) ViewHelper.applyDimension(this, TypedValue.COMPLEX_UNIT_SP, 3);
                    // At expandFraction 0 the bitmap lies just past the right edge. Example: width
                    // 100, column 72..96, sidePadding 4, bitmap 40 wide, offset 0, fraction 1
                    // gives 100 + 20 - 68 = 52, so the bitmap spans 32..72 and ends at the column.
                    itemCenter.x = getMeasuredWidth() + bitmap.getWidth() / 2f - (bitmap.getWidth() + bounds.width() + sidePadding + bubbleOffset) * expandFraction;
                }
                itemCenter.y = itemCenterY;

                RectF rectF = new RectF();
                rectF.left = itemCenter.x - bitmap.getWidth() / 2f;
                rectF.top = itemCenter.y - bitmap.getHeight() / 2f;
                rectF.right = rectF.left + bitmap.getWidth();
                rectF.bottom = rectF.top + bitmap.getHeight();
                canvas.drawBitmap(bitmap, null, rectF, circlePaint);

                //画选择图片的上的文字
                if (expandFraction >= 0.9f) {
                    if (activeIndex != -1) {
                        text = letters.get(activeIndex);
                        textBaseline = getTextBaseline(itemCenter.y, letterPaint, selectedLetterSize);
                        letterPaint.setColor(selectedLetterColor);
                        letterPaint.setTextSize(selectedLetterSize);
                        letterPaint.setAntiAlias(true);
                        letterPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(text, itemCenter.x - scaleDist, textBaseline, letterPaint);
                    }
                }
            }
        }

        //画圆点以及圆点上的字母
        if (activeIndex != -1) {
            // The circle and its hint letter are drawn last, covering the column's own letter at
            // the active slot.
            itemHeight = (bounds.bottom - bounds.top) / letters.size();
            itemCenter = new PointF();
            itemCenter.x = CommonHelper.scaleValue(bounds.right, bounds.left, 2f, bounds.left);
            itemCenter.y = activeIndex * itemHeight + itemHeight / 2 + bounds.top;
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(circleColor);
            canvas.drawCircle(itemCenter.x, itemCenter.y, circleRadius, circlePaint);

            //画圆点中的文字
            itemHeight = (bounds.bottom - bounds.top) / letters.size();
            itemCenterY = itemHeight * activeIndex + itemHeight / 2 + bounds.top;
            hintPaint.setColor(hintTextColor);
            hintPaint.setTextSize(hintTextSize);
            hintPaint.setTextAlign(Paint.Align.CENTER);
            hintPaint.setAntiAlias(true);
            textBaseline = getTextBaseline(itemCenterY, hintPaint, hintTextSize);
            x = CommonHelper.scaleValue(bounds.right, bounds.left, 2f, bounds.left);
            text = letters.get(activeIndex);
            canvas.drawText(text, x, textBaseline, hintPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // bounds is created once and reused on every later measure.
        if (bounds == null) {
            bounds = new RectF();
        }

        int left, right;
        // Example: measured width 100, itemWidth 24 and sidePadding 4 give a column from 72 to 96,
        // or from 4 to 28 under right-to-left.
        if(DeviceLocale.isRtl()){
            left = sidePadding;
            right = itemWidth + left;
        }else{
            left = getMeasuredWidth() - itemWidth - sidePadding;
            right = getMeasuredWidth() - sidePadding;
        }

        // The column spans the full measured height minus topMargin at both ends.
        bounds.set(
                left,
                topMargin,
                right,
                getMeasuredHeight() - topMargin);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; dispatchTouchEvent delivers the letter through a cast instead.
     */
    public interface OnLetterChangeListener {
    }

}
