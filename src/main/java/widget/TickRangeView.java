/*
 * Draws a row of text labels, each with a short vertical tick line below it, spaced evenly across
 * the view's width. The label at cursorIndex is drawn larger in the active color and followed by a
 * caption. The constructor reads attributes, measures every label at both text sizes and works out
 * the label height. onMeasure then sets the layout geometry that onDraw relies on, so drawing only
 * works correctly after a measure pass.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import codec.DecoderHolder;

import com.app.live.R;

import app.crypto.UiUtils;

import java.nio.charset.StandardCharsets;

public class TickRangeView extends View {

    public CharSequence[] tickLabels;//内容

    /**
     * Set in onMeasure as the usable width divided by the number of gaps between labels.
     */
    public int tickSpacing;//间距
    public int labelHeight;//高度
    public int bottomMargin;//低层边界

    public Paint paint;
    public Rect paddingRect;//边界区域
    public Rect tickBounds;//刻度区域
    public float baselineY;//基线y坐标
    public int cursorIndex;//刻度下标
    public int tickColor;//刻度颜色
    public int tickPadding;//刻度缩进
    public int activeTextColor;//选中颜色
    public int activeTextSize;//选中字高
    public int inactiveTextColor;//未选中颜色
    public int inactiveTextSize;//未选中字高
    public int captionTextSize;//后缀字高
    public String caption;//后缀
    public float captionWidth;//后缀字长
    public float[] inactiveLabelWidths;//未选中字长
    public float[] activeLabelWidths;//选中字长

    public TickRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.RangeSeekBar);
            inactiveTextColor = a.getColor(6, Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            activeTextColor = a.getColor(7, Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            tickColor = a.getColor(1, Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            inactiveTextSize = (int) a.getDimension(3, UiUtils.dpToPx(16));
            activeTextSize = (int) a.getDimension(3, UiUtils.dpToPx(20));
            captionTextSize = (int) a.getDimension(4, UiUtils.dpToPx(12));
            tickPadding = (int) a.getDimension(5, UiUtils.dpToPx(12));
            tickLabels = a.getTextArray(2);
            // This margin, like every styled value here, is set only when attrs is non-null.
            // Otherwise it stays 0.
            bottomMargin =UiUtils.dpToPx(8);
        }
        setWillNotDraw(false);
        setFocusable(false);
        setClickable(false);
        // Records the current padding. setPadding calls this again later, so later padding changes
        // are picked up.
        initRects();
        // When the attribute is missing or empty, five default labels are used. This matches the
        // five indices that CursorSeekLayout produces.
        if (tickLabels == null || tickLabels.length == 0) {
            tickLabels = new String[]{DecoderHolder.decoder.decode(new byte[]{(byte) 0xa9}, new byte[]{}),
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})};
        }
        //异或解码后缀
        byte[] captionBytes = new byte[]{};
        byte[] captionKey = new byte[]{81,(byte)200};
        // Each byte is XORed with the two key bytes in turn, and k wraps back to 0 after index 1.
        for (int i = 0, k = 0; i < captionBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            captionBytes[i] ^= captionKey[k];
        }
        caption = new String(captionBytes, StandardCharsets.UTF_8);
        cursorIndex = 0;
        // Both width arrays are indexed the same way as tickLabels. onDraw reads them instead of
        // measuring text on every frame.
        inactiveLabelWidths = new float[tickLabels.length];
        activeLabelWidths = new float[tickLabels.length];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(inactiveTextSize);
        paint.setStrokeWidth(UiUtils.dpToPx(1));
        paint.setTextSize(inactiveTextSize);
        if (tickLabels != null && tickLabels.length > 0) {
            final int count = tickLabels.length;
            for (int position = 0; position < count; position++) {
                CharSequence label = tickLabels[position];
                inactiveLabelWidths[position] = paint.measureText(label.toString());
            }
        }
        // The caption is measured at its own smaller size, because that is the size it is drawn at
        // after the active label.
        paint.setTextSize(captionTextSize);
        captionWidth = paint.measureText(caption);
        paint.setTextSize(activeTextSize);
        if (tickLabels != null && tickLabels.length > 0) {
            final int count = tickLabels.length;
            for (int position = 0; position < count; position++) {
                CharSequence label = tickLabels[position];
                activeLabelWidths[position] = paint.measureText(label.toString());
            }
        }
        // The paint is at the active size at this point, so the row height fits the larger text.
        // Ascent is negative, so for example an ascent of -18.6 and a leading of 0 give ceil(18.6)
        // - 2 = 17.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        labelHeight = (int) Math.ceil(metrics.leading - metrics.ascent) - 2;
    }

    /**
     * Creates the rects only once, so calling this again reuses them. paddingRect holds the
     * padding amount for each side, not coordinates, so its right and bottom are distances from
     * the edges.
     */
    public final void initRects() {
        if (paddingRect == null) {
            paddingRect = new Rect();
        }
        if (tickBounds == null) {
            tickBounds = new Rect();
        }
        paddingRect.left = getPaddingLeft();
        paddingRect.top = getPaddingTop();
        paddingRect.right = getPaddingRight();
        paddingRect.bottom = getPaddingBottom();
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX;
        final int tickCount = tickLabels.length;
        for (int i = 0; i < tickCount; i++) {
            // For example, with a width of 300, no padding and five labels, the spacing is 75 and
            // the ticks sit at 0, 75, 150, 225 and 300. The first and last are pulled inward by
            // the stroke width so their lines stay inside the view.
            startX = tickBounds.left + (i * tickSpacing);
            if (i == 0){
                startX+=paint.getStrokeWidth();
            }else if(i == tickCount-1){
                startX-=paint.getStrokeWidth();
            }
            if (i == cursorIndex) {
                String text = tickLabels[i].toString();
                float textWidth = activeLabelWidths[i];
                paint.setTextSize(activeTextSize);
                paint.setColor(activeTextColor);
                // The label and the caption are centered on the tick as one pair. With a label
                // width of 40 and a caption width of 20, the offset is 30, so the label starts at
                // x-30 and the caption at x+10.
                float spaceOffset = (captionWidth+textWidth)/2f;
                canvas.drawText(text, startX - spaceOffset, baselineY, paint);
                paint.setTextSize(captionTextSize);
                paint.setColor(activeTextColor);
                canvas.drawText(caption, startX - spaceOffset + textWidth, baselineY, paint);
            } else {
                String text = tickLabels[i].toString();
                float textWidth = inactiveLabelWidths[i];
                paint.setTextSize(inactiveTextSize);
                paint.setColor(inactiveTextColor);
                // Inactive labels are centered on the tick using their width measured at the
                // smaller size.
                canvas.drawText(text, startX - textWidth/2, baselineY, paint);
            }
            paint.setColor(tickColor);
            paint.setStrokeWidth(UiUtils.dpToPx(1));
            // The tick line starts tickPadding below the baseline and runs down to
            // tickBounds.bottom.
            canvas.drawLine(startX, baselineY + tickPadding, startX, tickBounds.bottom, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with no top padding, a tickPadding of 12, a labelHeight of 17 and a
        // bottomMargin of 8, this gives 12+17+12+8 = 49. That height is forced unless the parent
        // already asked for an exact height.
        int measuredHeight = paddingRect.top + tickPadding + labelHeight + tickPadding + bottomMargin;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        tickBounds.right  = width - paddingRect.right;
        tickBounds.left   = paddingRect.left;
        baselineY = paddingRect.top + tickPadding + labelHeight;
        tickBounds.bottom = (int) (baselineY + tickPadding + bottomMargin);
        // Divides the usable width by the number of labels minus one, so the first and last ticks
        // land on the left and right bounds.
        tickSpacing = (int) ((tickBounds.right - tickBounds.left) / (tickLabels.length - 1) + 0.5f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The index is stored without a range check. onDraw highlights a label only when its index
     * equals this value, so an index outside the labels highlights none.
     */
    public void setCursorIndex(int i) {
        cursorIndex = i;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        initRects();
    }
}
