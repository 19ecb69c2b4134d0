/*
 * Draws a TextView's text itself, centred in the view and filled with a two-colour linear gradient
 * that runs across the width or down the height. onDraw rebuilds the gradient from the measured
 * size on every pass, sets it on the TextView's own paint, and does not call super.onDraw, so only
 * this single drawText line appears.
 */
package app.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

/**
 * 渐变色文字控件
 */
public class GradientTextView extends LMAppCompatTextView {
    public int viewWidth = 0;
    public int viewHeight = 0;
    public Rect textBounds = new Rect();
    public Paint paint;
    public LinearGradient gradient;
    public int startColor = 0xFFF1C060;
    public int endColor = 0xFFDA9B41;
    /**
     * True spreads the gradient from left to right across the width; false spreads it from top to
     * bottom.
     */
    public boolean horizontal = true;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        /**
         * 画笔是继承自TextViews的,得到画笔
         */
        paint = this.getPaint();

        String testString = this.getText().toString();
        /**
         * 通过getTextBounds() 获得了和文字的最小外包围矩形的 textBounds
         */
        paint.getTextBounds(testString, 0, testString.length(), textBounds);

        // REPEAT only affects pixels outside the view's own span, since the gradient covers the
        // full width or height.
        if (!horizontal) {
            //垂直渐变
            gradient = new LinearGradient(0, 0, 0, viewHeight, new int[]
                    {
                            startColor, endColor
                    }, null, Shader.TileMode.REPEAT);
        } else {
            //水平渐变
            gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        }

        paint.setShader(gradient);
        /**
         * 文字的宽度是这样行算出来的，这样就能从中心绘制文字
         */
        //文字起始横坐标为控件中心横坐标减去文本宽度的一半
        float x = this.getMeasuredWidth() / 2 - textBounds.width() / 2;
        //文字基线纵坐标为控件中心纵坐标加上文本高度的一半
        int y = this.getMeasuredHeight() / 2 + textBounds.height() / 2;
        // Both offsets use integer division, e.g. width 201 and text width 51 give x = 100 - 25 =
        // 75.
        canvas.drawText(testString, x, y, paint);

    }

}
