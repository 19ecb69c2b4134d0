/*
 * Draws a string as a row of equal rounded cells, one character per cell, and animates the cells
 * whose character changes. setCardNums splits the string into characters. It then either relayouts
 * or stores old/new pairs per cell in digitPairs and starts an animator. The animator writes
 * animProgress and invalidates, and onDraw reads animating, digitPairs and animProgress to slide
 * and cross-fade the changed cells. A value set while an animation runs is kept in pendingCardNums
 * and applied from the animator's end or cancel callback. Cell size and text size come from XML
 * attributes, and setCardNums must run on the main thread.
 */
package app.widget;

import app.text.CommonHelper;
import app.text.ConvertHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import app.util5.DensityUtil;
import com.app.live.R;

import java.nio.charset.StandardCharsets;

public class MatchNumberView extends View {
    /**
     * Two-stop vertical gradient for the top of each cell. The first color has zero alpha, so the
     * overlay starts transparent at the cell top and ends as white at alpha 0x66.
     */
    public static final int[] GRADIENT_COLORS1 = {0xFFFFFF, 0x66ffffff};

    public int itemSpacing;
    public int itemWidth;
    public int itemHeight;
    public float cornerRadius;
    public float textSize;

    public TextPaint textPaint;
    public Paint fillPaint;
    public Paint gradientPaint;
    public Paint dividerPaint;

    /**
     * One single-character string per cell; its length sets the measured width and the number of
     * cells drawn.
     */
    public String[] cardNums;
    public RectF bounds = new RectF();
    public Path clipPath = new Path();

    //动画相关
    public boolean animating;
    /**
     * Animation position from 0 to 2. Values up to 1 slide the old character up; values above 1
     * cross-fade the old character into the new one.
     */
    public float animProgress;
    public ValueAnimator animator;
    /**
     * Old and new character per cell, index-aligned with cardNums; set only while animating is
     * true.
     */
    public Pair<String, String>[] digitPairs;
    public String pendingCardNums; //正在动的过程中再变了，记录下最终的目标值

    public MatchNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        // Styleable indices used: 0 height, 1 spacing (default 5dp), 2 corner radius, 3 text size,
        // 4 width. The zero defaults are rejected later in onFinishInflate.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MatchNumView, defStyleAttr, 0);
        itemSpacing = ta.getDimensionPixelOffset(1, DensityUtil.dp2px(5));
        itemWidth = ta.getDimensionPixelOffset(4, 0);
        itemHeight = ta.getDimensionPixelOffset(0, 0);
        cornerRadius = ta.getDimension(2, 0);
        textSize = ta.getDimension(3, 0);
        ta.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFF171717);

        gradientPaint = new Paint();

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(0x66171717);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling runs the listener's cancel callback, which clears the animation fields and
        // applies any pendingCardNums.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(cardNums == null || cardNums.length == 0)
            return;

        String shownCardNo;

        // Cell i starts at i * (itemWidth + itemSpacing); with width 40 and spacing 5, cell 2
        // spans x 90 to 130.
        for (int i = 0; i < cardNums.length; i++) {
            shownCardNo = cardNums[i];

            int l = i * (itemWidth + itemSpacing);
            int t = 0;
            int r = l + itemWidth;
            int b = t + itemHeight;

            bounds.set(l, t, r, b);

            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);

            // This save is paired with the restore at the end of each iteration, so the rounded
            // clip applies to one cell only.
            canvas.save();
            canvas.clipPath(clipPath);

            //绘制背景
            canvas.drawRect(bounds, fillPaint);

            //绘制上半层渐变, 顶部全透明
            gradientPaint.reset();
            gradientPaint.setAntiAlias(true);
            // Both the gradient and its rectangle end at the y returned by
            // ConvertHelper.heightRatio(bounds, 2, bounds.top), so the overlay covers the cell
            // from its top down to that y.
            if (GRADIENT_COLORS1.length > 1) {
                LinearGradient gradient = new LinearGradient(bounds.left, bounds.top, bounds.left,
                        ConvertHelper.heightRatio(bounds, 2, bounds.top), GRADIENT_COLORS1, null, Shader.TileMode.CLAMP);
                gradientPaint.setShader(gradient);
            }
            canvas.drawRect(bounds.left, bounds.top, bounds.right, ConvertHelper.heightRatio(bounds, 2, bounds.top), gradientPaint);

            //绘制文字
            textPaint.setAlpha(255);

            // Only cells whose pair differs animate; unchanged cells take the static branch even
            // during an animation. Alpha is set back to 255 above because the cross-fade leaves
            // textPaint at a partial alpha for the next cell. Animated cells also get the
            // dividerPaint overlay over their lower part, drawn after the glyphs.
            if (animating && digitPairs != null && digitPairs.length > i && !digitPairs[i].first.equals(digitPairs[i].second)) {
                String startLetter = digitPairs[i].first;
                String endLetter = digitPairs[i].second;
                float startProgress = animProgress;
                RectF letterBouds = bounds;

                float[] startLetterSize = new float[1];
                float[] endLetterSize = new float[1];
                // Only the first width is read, and that covers the whole character since each
                // cell holds one char. The x position then comes from CommonHelper.scaleValue on
                // the cell width and that glyph width.
                textPaint.getTextWidths(startLetter, startLetterSize);
                float startLetterX = CommonHelper.scaleValue(letterBouds.width(), startLetterSize[0], 2, letterBouds.left);
                // This baseline centers the font's top-to-bottom box in the cell: fm.top is
                // negative, so subtracting it moves the baseline down from the box top.
                float startLetterY = (letterBouds.height() - (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top)) / 2 + letterBouds.top - textPaint.getFontMetrics().top;

                textPaint.getTextWidths(endLetter, endLetterSize);
                float endLetterX = CommonHelper.scaleValue(letterBouds.width(), endLetterSize[0], 2, letterBouds.left);
                float endLetterY = (letterBouds.height() - (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top)) / 2 + letterBouds.top - textPaint.getFontMetrics().top;

                // The rise distance is a quarter of the ascent-to-descent height, e.g. 12px for
                // ascent -36 and descent 12.
                float heightChange = (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 4;

                if (startProgress <= 1) {
                    canvas.save();
                    canvas.translate(0, -heightChange * startProgress);
                    canvas.drawText(startLetter, startLetterX, startLetterY, textPaint);
                    canvas.restore();
                } else {
                    // progressReal runs from 1 back to 0 as progress goes from 1 to 2, so both
                    // glyphs drop back from the raised offset to rest. At progress 1.5 each glyph
                    // is drawn at alpha 127, shifted up by half of heightChange.
                    float progressReal = 2 - startProgress;
                    canvas.save();
                    canvas.translate(0, -heightChange * progressReal);
                    int alphaA = (int) (255 * progressReal);
                    textPaint.setAlpha(alphaA);
                    canvas.drawText(startLetter, startLetterX, startLetterY, textPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.translate(0, -heightChange * progressReal);
                    int alphaB = (int) (255 * (1 - progressReal));
                    textPaint.setAlpha(alphaB);
                    canvas.drawText(endLetter, endLetterX, endLetterY, textPaint);
                    canvas.restore();
                }

                //绘制下半层
                canvas.drawRect(letterBouds.left, ConvertHelper.heightRatio(letterBouds, 2, letterBouds.top), letterBouds.right, letterBouds.bottom, dividerPaint);


            } else {
                float[] letterSize = new float[1];
                textPaint.getTextWidths(shownCardNo, letterSize);
                float letterX = CommonHelper.scaleValue(bounds.width(), letterSize[0], 2, bounds.left);
                //文字垂直居中
                float letterY = (bounds.height() - (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top)) / 2.0f + bounds.top - textPaint.getFontMetrics().top;
                canvas.drawText(shownCardNo, letterX, letterY, textPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Width, height and text size default to 0 when their attributes are absent, so inflation
        // fails here with IllegalStateException unless all three are positive. The message bytes
        // are XORed with a repeating key before use.
        if (itemWidth <= 0 || itemHeight <= 0 || textSize <= 0) {
            byte[] message = {};
            byte[] key = {88, -104};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) k = 0;
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. Width is n cells plus n-1 gaps (4 cells of 40 with spacing 5
        // give 175), height is always itemHeight, and width is 0 before any value is set.
        int measuredWidth = 0;
        if(cardNums != null && cardNums.length != 0)
            measuredWidth = cardNums.length * itemWidth + (cardNums.length - 1) * itemSpacing;
        setMeasuredDimension(measuredWidth, itemHeight);
    }

    public void setCardNums(String cardNums) {
        // Null or empty input throws IllegalStateException. So does a call from any thread other
        // than the main looper's, because the method changes view state and starts an animator.
        if(TextUtils.isEmpty(cardNums)) {
            byte[] message = {};
            byte[] key = {-15, 105};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            byte[] message = {};
            byte[] key = {-26, -75};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        //已经在动画中，记录下来之后再设
        if(animating) {
            // Only the latest value survives: earlier pending values are overwritten, and the end
            // or cancel callback applies this one.
            this.pendingCardNums = cardNums;
            return;
        }
        this.pendingCardNums = null;

        //拆分为单个字符
        String[] cardNumsNew = new String[cardNums.length()];
        // The string is split by UTF-16 char, so a character outside the Basic Multilingual Plane
        // would take two cells.
        for (int i = 0; i < cardNums.length(); i++) {
            cardNumsNew[i] = String.valueOf(cardNums.charAt(i));
        }

        //如果数字数量变化了，则只处理一下赋值的数据，不做动画处理，
        if(this.cardNums == null || this.cardNums.length != cardNumsNew.length) {
            // A change in cell count changes the measured width, so this path relayouts instead of
            // animating. It also covers the first call, when cardNums is still null.
            this.cardNums = cardNumsNew;
            requestLayout();
            return;
        }

        boolean anim = false;

        // Old and new characters are paired by index. anim becomes true if at least one cell
        // differs, e.g. "1234" to "1254" pairs cell 2 as 3 to 5.
        Pair<String, String>[] digitPairsNew = new Pair[cardNumsNew.length];
        for (int i = 0; i < digitPairsNew.length; i++) {
            digitPairsNew[i] = Pair.create(this.cardNums[i], cardNumsNew[i]);
            if (!cardNumsNew[i].equals(this.cardNums[i])) {
                anim = true;
            }
        }
        // cardNums is updated before the animation starts, so unchanged cells drawn by the static
        // branch already show the new value.
        this.cardNums = cardNumsNew;

        // When nothing changed, or the view is detached, the new value is stored without starting
        // an animator.
        if (anim && isAttachedToWindow()) {
            animating = true;
            digitPairs = digitPairsNew;
            // Keyframes 0, 1, 2 split the interpolated fraction in half, so the slide phase ends
            // at fraction 0.5. The decelerate interpolator reaches that well before 150 of the 300
            // ms.
            animator = ValueAnimator.ofFloat(0, 1, 2);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(animation -> {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    // Same reset as onAnimationEnd. Clearing animating first lets the nested
                    // setCardNums call below start a fresh animation instead of queueing the value
                    // again.
                    animating = false;
                    animProgress = 0f;
                    digitPairs = null;
                    animator = null;

                    //如果还有没有动画的值，需要在动画结束之后再到目标值
                    if (!TextUtils.isEmpty(pendingCardNums)) {
                        // pendingCardNums is stored only after setCardNums' empty check, so this
                        // is the last value set during the animation, applied now so it can
                        // animate from the current digits.
                        setCardNums(pendingCardNums);
                        pendingCardNums = null;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Clearing these fields makes onDraw fall back to drawing every cell
                    // statically.
                    animating = false;
                    animProgress = 0f;
                    digitPairs = null;
                    animator = null;

                    //如果还有没有动画的值，需要在动画结束之后再到目标值
                    if (!TextUtils.isEmpty(pendingCardNums)) {
                        setCardNums(pendingCardNums);
                        pendingCardNums = null;
                    }
                }
            });
            animator.start();
        }
    }
}
