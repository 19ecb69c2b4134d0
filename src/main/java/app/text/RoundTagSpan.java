package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描述：可设置背景色、字体色、圆角大小
 */
public class RoundTagSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;
    public int cornerRadius;
    /**
     * Written by getSize and read by draw, so draw uses the width from the latest getSize call.
     */
    public int textWidth;

    /**
     * 创建可设置属性的圆角背景标签
     *
     * @param backgroundColor 背景色
     * @param textColor       字体色
     * @param cornerRadius    角度大小
     */
    public RoundTagSpan(int backgroundColor, int textColor, int cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    /**
     * 绘制
     *
     * @param canvas   the canvas, can be modified
     * @param text     the text to be drawn
     * @param start    the index of the first character in text
     * @param end      the index of the last character in text
     * @param x        the edge of the replacement closest to the leading margin
     * @param top      the top of the line
     * @param y        the baseline
     * @param bottom   the bottom of the line
     * @param paint    the work paint
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 保存画笔的原始颜色
        int originalColor = paint.getColor();
        // 绘制背景
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The background spans the font's ascent to descent around the baseline, not the line's
        // top to bottom.
        RectF rect = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // 绘制文本
        paint.setColor(textColor);
        // The text starts 0.35 × radius in, and getSize adds 0.7 × radius, giving equal padding on
        // both sides. For example, radius 20 and text 100 px give width 114, with the text at x +
        // 7.
        canvas.drawText(text, start, end, x + cornerRadius * 0.35f, y, paint);
        // 恢复画笔的原始颜色
        paint.setColor(originalColor);
    }

    /**
     * 计算文本占位宽度
     *
     * @param paint composed style of all text in line
     * @param text  the text to be measured
     * @param start the index of the first character in text
     * @param end   the index of the last character in text
     * @param fm    font metrics of the entire line, can be null
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float measureText = paint.measureText(text, start, end);
        // Truncates toward zero, so fractional widths lose up to one pixel.
        textWidth = (int) (measureText + cornerRadius * 0.7f);
        return textWidth;
    }
}
