/*
 * Stacks tagged children in a vertical column, centered horizontally. The order is a header, rows
 * after rowGap, a footer after smallGap, and a side view tagged left (no gap) or right (after
 * extraGap); a badge overlaps the top of the side view. onMeasure measures everything at natural
 * size. If the column is too tall but the rows and footer alone fit, it splits the remaining
 * height between header and side in their current proportion; otherwise it stores a top offset in
 * offsetY for onLayout. Children are placed in child order, and unmatched tags are ignored.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.DecoderHolder;
import app.util5.DensityUtil;

public class PlayerInfoLayout extends ViewGroup {
    public static final String tagHeader = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tagRow = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tagBadge = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tagFooter = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    public static final String tagLeft = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tagRight = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    /**
     * Top of the column, set by onMeasure and read by onLayout; the rescaling branch in onMeasure
     * leaves it at its previous value.
     */
    public int offsetY = 0;
    public int rowGap = DensityUtil.dp2px(20);
    public int smallGap = DensityUtil.dp2px(16);
    public int extraGap = DensityUtil.dp2px(26);

    public PlayerInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int top = offsetY;

        View childRight = null;
        View childBadge = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
            if(tagHeader.equals(child.getTag())){
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
            else if (tagRow.equals(child.getTag())) {
                top += rowGap;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
            else if (tagBadge.equals(child.getTag())) {
                // The badge is placed after the loop, since its position depends on the side
                // view's final top.
                childBadge = child;
            }
            else if (tagFooter.equals(child.getTag())) {
                top += smallGap;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
            else if (tagLeft.equals(child.getTag())) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
                // Both side tags record their view in childRight, so the last side view in child
                // order anchors the badge.
                childRight = child;
            }
            else if (tagRight.equals(child.getTag())) {
                top += extraGap;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
                childRight = child;
            }
        }

        //badge
        if (childRight != null && childBadge != null) {
            int sideTop = childRight.getTop();
            int left = (getMeasuredWidth() - childBadge.getMeasuredWidth()) / 2;
            // The badge bottom lands 0.23980816 of the side height below the side's top. Example:
            // side top 500 and height 200 with a badge height of 80 give badgeTop 467 and a badge
            // bottom at 547.
            int badgeTop = (int) (sideTop - childBadge.getMeasuredHeight() + childRight.getMeasuredHeight() * 0.23980816f);
            childBadge.layout(left, badgeTop, left + childBadge.getMeasuredWidth(), badgeTop + childBadge.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWLimit = MeasureSpec.getSize(widthMeasureSpec);
        int measureHLimit = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        View childHeader = null;
        View childSide = null;
        View childBadge = null;

        int measuredH = 0;
        // Height of the rows and footer with their gaps, the parts that are never rescaled; the
        // rescaling branch runs only when these alone fit.
        int mixHeight = 0;
        float headerRatio = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(tagHeader.equals(child.getTag())){
                childHeader = child;
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredH += child.getMeasuredHeight();
                // Width over height of the header at natural size, kept when the header is resized
                // below.
                headerRatio = (float) childHeader.getMeasuredWidth() / childHeader.getMeasuredHeight();//用来约束宽高比
            }
            else if (tagRow.equals(child.getTag())) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredH +=  child.getMeasuredHeight() + rowGap;
                mixHeight +=  child.getMeasuredHeight() + rowGap;
            }
            else if (tagBadge.equals(child.getTag())) {
                // The badge is measured but adds nothing to measuredH, since it overlaps the side
                // view.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childBadge = child;
            }
            else if (tagFooter.equals(child.getTag())) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredH += child.getMeasuredHeight() + smallGap;
                mixHeight += child.getMeasuredHeight() + smallGap;
            }
            else if (tagLeft.equals(child.getTag())) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredH += child.getMeasuredHeight() ;
                childSide = child;
            }
            else if (tagRight.equals(child.getTag())) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                measuredH += child.getMeasuredHeight() + extraGap;
                childSide = child;
            }
        }

        // Header and side get the height left after rows and footer, split in the ratio of their
        // measured heights. Example: limit 1000, mixHeight 200, header 600 and side 300 tall give
        // sideHWRatio 0.5 and averageHeight 800 / 1.5 = 533 for the header.
        if (measuredH > measureHLimit && mixHeight < measureHLimit && childHeader != null && childSide != null && headerRatio > 0) {
            float sideHWRatio = (float) childSide.getMeasuredHeight() / childHeader.getMeasuredHeight();
            int averageHeight = (int) ((measureHLimit - mixHeight) / (sideHWRatio + 1));//按高度来，计算出卡主图高度

            int headerWidth = (int) (headerRatio * averageHeight);
            int wSpec = MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY);
            // The header's width is exact but its height is only bounded, so its own measured
            // height decides what is left for the side.
            int hSpec = MeasureSpec.makeMeasureSpec(measureHLimit, MeasureSpec.AT_MOST);
            childHeader.measure(wSpec, hSpec);

            // The side takes whatever height is left, floored at 0, and its width follows a fixed
            // 2.4100718 width-to-height ratio.
            int sideHeight = measureHLimit - mixHeight - childHeader.getMeasuredHeight();
            if (sideHeight <= 0)
                sideHeight = 0;
            int sideWidth = (int) (sideHeight * 2.4100718F);
            wSpec = MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.EXACTLY);
            hSpec = MeasureSpec.makeMeasureSpec(sideHeight, MeasureSpec.EXACTLY);
            childSide.measure(wSpec, hSpec);

            if(childBadge != null){
                // The badge width is capped at the side's new width.
                wSpec = MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.AT_MOST);
                hSpec = MeasureSpec.makeMeasureSpec(measureHLimit, MeasureSpec.AT_MOST);
                childBadge.measure(wSpec, hSpec);
            }
        } else {
            // Without rescaling, offsetY is the spare height clamped at 0, so the content sits
            // against the bottom: limit 1000 and content 850 give offsetY 150.
            int diffHeight = measureHLimit - measuredH;//维持原先大小，用来计算内容偏移量
            offsetY = diffHeight;
            offsetY = diffHeight > 0 ? diffHeight : 0;
        }
        // Reports the spec sizes whatever the mode, independent of the content height.
        setMeasuredDimension(measureWLimit, measureHLimit);
    }
}
