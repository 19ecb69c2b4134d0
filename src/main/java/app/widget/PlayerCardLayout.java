/*
 * Lays out up to three tagged children in a vertical column, each horizontally centered: a main
 * image, then a sub view below subGap, then an extra view below extraGap. onMeasure sizes the main
 * child from the available width at a fixed width-to-height ratio and shrinks it when the column
 * would not fit the height. It also stores in offsetY the top from which onLayout stacks the
 * children. Children whose tag matches none of the three are neither measured nor placed. The tag
 * strings are decoded once, when the class loads.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import codec.DecoderHolder;
import app.util5.DensityUtil;

public class PlayerCardLayout extends ViewGroup {
    public static final String tagMain = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tagSub = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tagExtra = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    /**
     * Top of the first laid-out child. onMeasure writes it and onLayout reads it, so layout must
     * follow a measure pass.
     */
    public int offsetY = 0;
    public int verticalPadding = DensityUtil.dp2px(25);
    public int horizontalPadding = DensityUtil.dp2px(32);

    public int subGap = DensityUtil.dp2px(35);
    public int extraGap = DensityUtil.dp2px(15);

    public PlayerCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int top = offsetY;
        // Children are placed in child order, with each gap added before its view, so the column
        // order follows the XML order, not the tag names.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
            if(tagMain.equals(child.getTag())){
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
            else if (tagSub.equals(child.getTag())) {
                top += subGap;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
            else if (tagExtra.equals(child.getTag())) {
                top += extraGap;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWLimit = MeasureSpec.getSize(widthMeasureSpec);
        int measureHLimit = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        View childMain = null;
        View childSub = null;
        View childPk = null;
        int mainHeight = 0;
        int mainWidth = 0;
        int subHeight = 0;
        int pkHeight = 0;
        int measuredH = 0;

        //主图固定宽高比
        float mainRatio = 0.7404762F;

        // Paddings come off both sides before any child is sized, while the full spec sizes are
        // still reported as this view's own size. mainRatio is main width over main height, e.g.
        // an available width of 888 gives a main height of 888 / 0.7404762 = 1199.
        measureWLimit -= horizontalPadding * 2;
        measureHLimit -= verticalPadding * 2;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The main child is only recorded here; it is measured after the fit check, once its
            // final size is known.
            if(tagMain.equals(child.getTag())){
                childMain = child;
                mainWidth = measureWLimit;
                mainHeight = (int) (mainWidth / mainRatio);
                measuredH += mainHeight;
            }
            else if (tagSub.equals(child.getTag())) {
                childSub = child;
                int wSpec = MeasureSpec.makeMeasureSpec(measureWLimit, MeasureSpec.EXACTLY);
                // Sub and extra share one height bound: the padded height minus both gaps.
                int hSpec = MeasureSpec.makeMeasureSpec(measureHLimit - subGap - extraGap, MeasureSpec.AT_MOST);
                child.measure(wSpec, hSpec);
                subHeight = child.getMeasuredHeight();
                measuredH += subGap + subHeight;
            }
            else if (tagExtra.equals(child.getTag())) {//和sub共用高度限制
                childPk = child;
                int wSpec = MeasureSpec.makeMeasureSpec(measureWLimit, MeasureSpec.EXACTLY);
                int hSpec = MeasureSpec.makeMeasureSpec(measureHLimit - subGap - extraGap, MeasureSpec.AT_MOST);
                child.measure(wSpec, hSpec);
                pkHeight = child.getMeasuredHeight();
                measuredH += extraGap + pkHeight;
            }
        }

        // When the column is too tall, the main height becomes whatever remains after sub, extra
        // and both gaps, and its width follows the ratio. Sub and extra are re-measured at that
        // narrower width but keep their heights. Example: a padded height of 1500 with sub 200,
        // extra 100 and gaps 35 and 15 gives a main child 1150 tall and 851 wide.
        if (measuredH > measureHLimit) {
            //维持高宽比
            measureHLimit = measureHLimit - subHeight - subGap - pkHeight - extraGap;
            measureWLimit = (int) (measureHLimit * mainRatio);
            if (childMain != null){
                int wSpec = MeasureSpec.makeMeasureSpec(measureWLimit, MeasureSpec.EXACTLY);
                int hSpec = MeasureSpec.makeMeasureSpec(measureHLimit, MeasureSpec.EXACTLY);
                childMain.measure(wSpec, hSpec);
            }
            if (childSub != null) {
                int wSpec = MeasureSpec.makeMeasureSpec(measureWLimit, MeasureSpec.EXACTLY);
                int hSpec = MeasureSpec.makeMeasureSpec(subHeight, MeasureSpec.EXACTLY);
                childSub.measure(wSpec, hSpec);
            }
            if (childPk != null) {
                int wSpec = MeasureSpec.makeMeasureSpec(measureWLimit, MeasureSpec.EXACTLY);
                int hSpec = MeasureSpec.makeMeasureSpec(pkHeight, MeasureSpec.EXACTLY);
                childPk.measure(wSpec, hSpec);
            }
            // The shrunk content fills the padded height, so it starts just below the top padding.
            offsetY = verticalPadding;
        }
        else{
            if (childMain != null){
                int wSpec = MeasureSpec.makeMeasureSpec(mainWidth, MeasureSpec.EXACTLY);
                int hSpec = MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY);
                childMain.measure(wSpec, hSpec);
            }
            // Centers the column in the full height: with height 2000 and content 1500, offsetY is
            // 250.
            offsetY = (measureHLimit + verticalPadding * 2 - measuredH) / 2;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
