/*
 * A LinearLayout that draws one small dot per ViewPager page and animates the dot for the current
 * page. initAttributes reads the XML attributes, fills in defaults (5dp size and margin) and loads
 * four animators. setViewPager builds the dots and registers pageChangeListener, which moves the
 * selected background and animation from the old dot to the new one. dataSetObserver rebuilds the
 * dots when the page count changes, but only after the caller registers it with the adapter
 * through getDataSetObserver.
 */
package com.lorvavan.letter.view.gallery.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class CircleIndicator extends LinearLayout {

    // indicator margin.
    public int indicatorMargin = -1;

    // indicator width.
    public int indicatorWidth = -1;

    // indicator height.
    public int indicatorHeight = -1;


    // animator resId of indicator.
    public int animatorResId = R.animator.a;

    // animator reverse resId of indicator.
    public int animatorReverseResId = 0;


    // background resId of selected indicator.
    public int indicatorBackgroundResId = R.drawable.bcl;

    // background resId of unselected indicator.
    public int indicatorUnselectedBackgroundResId = R.drawable.bcl;


    // selected position.
    public int selectedPosition = -1;

    // viewpager.
    public ViewPager viewPager;


    // animator to show the unselected indicator.
    public Animator unselectedAnimator;

    // animator to show the selected indicator.
    public Animator selectedAnimator;

    // animator for unselected views, with zero duration.
    public Animator unselectedInstantAnimator;

    // animator for the selected view, with zero duration.
    public Animator selectedInstantAnimator;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 扫描内容中每一个标志是否要加上动画高亮
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Do nothing.
        }

        // The previous dot gets the unselected background and reversed animation, and the new dot
        // gets the selected ones. Returns early when the pager has no adapter or no pages.
        @Override
        public void onPageSelected(int position) {
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // Running animators are ended and then cancelled so they jump to their final state
            // before being given a new target.
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }
            if (selectedAnimator.isRunning()) {
                selectedAnimator.end();
                selectedAnimator.cancel();
            }

            if (selectedPosition >= 0) {
                View currentIndicator = getChildAt(selectedPosition);
                if (currentIndicator != null) {
                    currentIndicator.setBackgroundResource(indicatorUnselectedBackgroundResId);
                    unselectedAnimator.setTarget(currentIndicator);
                    unselectedAnimator.start();
                }
            }

            // getChildAt returns null when position has no dot, for example when the page count
            // changed without a rebuild.
            View selectedIndicator = getChildAt(position);
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(indicatorBackgroundResId);
                selectedAnimator.setTarget(selectedIndicator);
                selectedAnimator.start();
            }
            selectedPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Do nothing.
        }
    };

    // 多少张照片发生增减时候，重新生成滚动条数量
    public DataSetObserver dataSetObserver = new DataSetObserver() {

        // Rebuilds the dots only when the page count changed. It assumes the pager still has an
        // adapter.
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }

            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            if (newCount == currentCount) {
                return;
            } else if (selectedPosition < newCount) {
                selectedPosition = viewPager.getCurrentItem();
            } else {
                selectedPosition = -1;
            }
            createIndicators();
        }
    };

    /**
     * With no reverse resource set, this loads the selected animator resource and plays it
     * backwards through ReverseInterpolator. Each call loads a new instance, so the two unselected
     * animators are separate objects.
     */
    public final Animator createAnimator(Context context) {
        Animator animatorOut;
        if (animatorReverseResId == 0) {
            animatorOut = AnimatorInflater.loadAnimator(context, animatorResId);
            animatorOut.setInterpolator(new ReverseInterpolator());
        } else {
            animatorOut = AnimatorInflater.loadAnimator(context, animatorReverseResId);
        }

        return animatorOut;
    }

    /**
     * The same animator instance is used for every dot, so a run still in progress is ended first;
     * with zero duration, start puts the new dot straight into its final state.
     */
    public final void addIndicatorView(int indicatorOrientation, @DrawableRes int indicatorResId,  Animator animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(indicatorResId);
        addView(indicator, indicatorWidth, indicatorHeight);

        // The cast works because the view was just added to this LinearLayout. Margins go on both
        // sides along the orientation, so 5dp margins give a 10dp gap between neighbouring dots.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        if (indicatorOrientation == HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }
        indicator.setLayoutParams(params);

        animator.setTarget(indicator);
        animator.start();
    }

    /**
     * 创建滚动条 每一张图片一个
     *     用selectedInstantAnimator 突出选中张
     *     用unselectedInstantAnimator 没选中的都用这个处理
     */
    public final void createIndicators() {
        // Needs viewPager and its adapter to be non-null. Old dots are always removed, so zero
        // pages leaves the layout empty.
        removeAllViews();
        int itemCount = viewPager.getAdapter().getCount();
        if (itemCount <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();

        for (int i = 0; i < itemCount; i++) {
            if (currentItem == i) {
                addIndicatorView(orientation, indicatorBackgroundResId, selectedInstantAnimator);
            } else {
                addIndicatorView(orientation, indicatorUnselectedBackgroundResId, unselectedInstantAnimator);
            }
        }
    }

    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 5dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, so 14px.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Init attributes and set default values.
     *
     * @param context current context.
     * @param attrs attributes of xml tag that is inflating the view.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The numeric indexes are positions in the styleable array, so they must follow the
            // order of its attributes. Orientation values other than VERTICAL become HORIZONTAL, a
            // negative gravity becomes CENTER, and the unselected background defaults to the
            // selected one.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.MNImageBrowserCircleIndicator);
            indicatorWidth = typedArray.getDimensionPixelSize(8, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(5, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(6, -1);
            animatorResId = typedArray.getResourceId(0, R.animator.a);
            animatorReverseResId = typedArray.getResourceId(1, 0);
            indicatorBackgroundResId = typedArray.getResourceId(2, R.drawable.bcl);
            indicatorUnselectedBackgroundResId = typedArray.getResourceId(3, indicatorBackgroundResId);
            int orientation = typedArray.getInt(7, -1);
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
            int gravity = typedArray.getInt(4, -1);
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);
            typedArray.recycle();
        }

        // These run even when attrs is null, so a view created without attributes still gets 5dp
        // dots and margins.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;

        animatorResId = (animatorResId == 0) ? R.animator.a : animatorResId;

        // 被选中点的动画
        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);

        // 被选中点,瞬间动画
        selectedInstantAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
        selectedInstantAnimator.setDuration(0);

        // 没被选中点的动画
        unselectedAnimator = createAnimator(context);

        // 没被选中点,瞬间动画
        unselectedInstantAnimator = createAnimator(context);
        unselectedInstantAnimator.setDuration(0);

        // A zero resource id becomes the default drawable, and a zero unselected background uses
        // the selected background.
        indicatorBackgroundResId = (indicatorBackgroundResId == 0) ? R.drawable.bcl : indicatorBackgroundResId;
        indicatorUnselectedBackgroundResId = (indicatorUnselectedBackgroundResId == 0) ? indicatorBackgroundResId : indicatorUnselectedBackgroundResId;
    }

    /**
     * Get data set observer to rebuild indicators when adapter data changes.
     *
     * @return real data set observer.
     */
    public DataSetObserver getDataSetObserver() {
        // The caller must register this with the pager's adapter; without it, changes in page
        // count do not rebuild the dots.
        return dataSetObserver;
    }

    /**
     * Re-register the given listener on the linked ViewPager.
     * Throws a NullPointerException if no ViewPager is linked.
     *
     * @param pageChangeListener listener to register.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // Removing before adding keeps repeated calls from registering the listener twice.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        } else {
            byte[] data = {-43, -36, -40, -99, -40, -46, -62, -99, -48, -44, -40, -39, -106, -21, -33, -40, -63, -51, -41, -38, -45, -49, -106, -111, -106, -50, -45, -55, -32, -44, -45, -54, -26, -36, -47, -40, -60, -99, -48, -44, -60, -50, -62};
            byte[] key = {-74, -67};

            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            throw new NullPointerException(new String(data, StandardCharsets.UTF_8));
        }
    }

    /**
     * Set ViewPager for CircleIndicator.
     *
     * @param viewPager ViewPager that want to link with CircleIndicator.
     */
    public void setViewPager(ViewPager viewPager) {
        // The pager is stored even when it or its adapter is null, but then no dots are built and
        // no listener is registered.
        this.viewPager = viewPager;
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            return;
        }

        // Clearing the selection first means the onPageSelected call below has no old child to
        // deselect in the rebuilt layout.
        selectedPosition = -1;
        createIndicators();

        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        // Called directly because the pager does not report its current page to a listener that
        // was just added, so the current dot would not be highlighted otherwise.
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
    }

    /**
     * Interpolator that plays an animator in reverse.
     */
    public class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float value) {
            // Maps progress 0 to 1 and 1 to 0, so the animator plays backwards. Example: 0.25
            // gives 0.75, and abs keeps inputs above 1 from giving negative values.
            return Math.abs(1.0f - value);
        }
    }
}
