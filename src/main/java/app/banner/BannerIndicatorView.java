/*
 * Draws a horizontal row of dot indicators that follows a RecyclerBannerView. setBannerView stores
 * the banner, registers a ListChangeObserver on the banner's RecyclerView adapter, and builds the
 * dots. updateDots rebuilds one inflated dot per banner item. setPosition dims the previously
 * selected dot and highlights the new one. The dots list, currentIndex and the size fields are
 * state shared by all of these. As a result, setColor, setRadius and setSpace only take effect on
 * dots created by a later updateDots call.
 */
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvavan.live.R;

import app.text.CommonHelper;
import app.ui3.ListChangeObserver;
import app.util5.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicatorView extends LinearLayout {

    public Context context;
    public RecyclerBannerView bannerView;
    public List<AppCompatImageView> dots;

    public float dotSize;
    public float dotSpacing;
    public float dotRadius;
    public float selectedScale;
    public int dotColor;

    /**
     * Index into dots of the highlighted dot. updateDots resets it from the banner's current
     * position, clamped to the last dot.
     */
    public int currentIndex;

    public BannerIndicatorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Casts each dot background to GradientDrawable, so a dot with any other background type
     * throws ClassCastException.
     */
    private void setUpCircleColors(int color) {
        if (dots == null) return;
        for (View dot: dots) {
            GradientDrawable backgroundDrawable =
                    (GradientDrawable) dot.getBackground();
            backgroundDrawable.setColor(color);
        }
    }

    public void initView() {
        dots = new ArrayList<>();
        setOrientation(HORIZONTAL);
        // Sizes are converted from dp once here: 4dp dots with a 3dp margin on each side. A radius
        // of half the size makes each dot a circle.
        dotSize = DensityUtil.dpToPx(4.0F);
        dotSpacing = DensityUtil.dpToPx(3.0F);
        dotRadius = dotSize / 2;
        dotColor = Color.WHITE;
        // A scale of 1.0 gives the selected dot the same width as the others in updateDots.
        selectedScale = 1.0f;
        setUpCircleColors(dotColor);
    }

    /**
     * Rebuilds the dot row from scratch to match the banner's item count. With zero items the
     * existing dots stay as they are. With one item all dots are removed, so a single page shows
     * no indicator.
     */
    public void updateDots() {
        if (bannerView == null) return;

        int count = bannerView.getItemCount();
        if (bannerView == null || count <= 0) {
            return;
        }

        if (count == 1) {
            if (dots != null && dots.size() > 0) {
                dots.clear();
                removeAllViews();
            }
            return;
        }

        // The list and the child views are cleared together so that dots.get(i) stays the i-th
        // child row.
        dots.clear();
        removeAllViews();

        for (int i = 0; i < count; i++) {

            View view =
                    LayoutInflater.from(getContext()).inflate(
                            R.layout.hz,this,false);

            AppCompatImageView dot = view.findViewById(R.id.un);
            FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams)
                    dot.getLayoutParams());
            // The cast requires the dot's layout params to be FrameLayout.LayoutParams. With the
            // default sizes, each dot takes 4dp plus 3dp on each side, so 10dp per slot.
            params.width = params.height = (int) dotSize;
            params.setMargins((int) dotSpacing, 0, (int) dotSpacing, 0);

            GradientDrawable backgroundDrawable =
                    (GradientDrawable) dot.getBackground();
            backgroundDrawable.setCornerRadius(dotRadius);
            backgroundDrawable.setColor(dotColor);

            // Only the first dot starts fully opaque; the others start at 0.6 alpha until
            // setPosition highlights them.
            if (i != 0) {
                dot.setAlpha(0.6f);
            }

            dots.add(dot);

            addView(view);
        }

        // Restores the old current dot to its normal width, then moves the highlight to the
        // banner's current position. That position is clamped to the last dot, so position 5 with
        // 3 dots selects index 2.
        if (bannerView != null && bannerView.getItemCount() > 0) {
            if (currentIndex < dots.size()) {
                View currentDot = dots.get(currentIndex);
                if (currentDot != null) {
                    FrameLayout.LayoutParams params =
                            ((FrameLayout.LayoutParams) currentDot.getLayoutParams());
                    params.width = (int) (dotSize);
                    currentDot.setLayoutParams(params);
                }
            }

            currentIndex = bannerView.getCurrentPosition();

            if (currentIndex >= dots.size()) {
                currentIndex = dots.size() - 1;
            }

            if (currentIndex >= 0) {
                View currentDot = dots.get(currentIndex);
                if (currentDot != null) {
                    FrameLayout.LayoutParams params =
                            ((FrameLayout.LayoutParams) currentDot.getLayoutParams());
                    params.width = (int) (dotSize * selectedScale);
                    currentDot.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Sets one dot's width and alpha. setPosition uses it both to dim the previous dot (dotSize,
     * 0.6) and to highlight the new one (alpha 1.0).
     */
    public final void updateDot(AppCompatImageView indicator, int width, float alpha) {
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        layoutParams.width = width;
        indicator.setLayoutParams(layoutParams);
        indicator.setAlpha(alpha);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The banner's RecyclerView must already have an adapter, or getAdapter() returns null and the
     * registration call fails. Each call registers another observer.
     */
    public void setBannerView(RecyclerBannerView bannerView) {
        this.bannerView = bannerView;
        if (bannerView != null) {
            bannerView.getRecyclerView().getAdapter()
                    .registerAdapterDataObserver(new ListChangeObserver(BannerIndicatorView.this));
        }
        updateDots();
    }

    public void setColor(int color) {
        this.dotColor = color;
    }

    /**
     * Moves the highlight. With 3 dots, current 0 and position 2, the first branch dims dot 0 and
     * sets current to 2, and the final block highlights dot 2. With current 2 and position 0, the
     * first branch is skipped; the distance check dims dot 2 and sets current to 0.
     */
    public void setPosition(int position) {
       if (dots == null || dots.size() <= 0) {
            return;
        }
        if (position < 0) return;
        // A position past the last dot means the banner gained items. The dots are rebuilt and the
        // current index is reread, and if the position is still out of range the method returns
        // below.
        if (position >= dots.size()) {
            int count = bannerView.getItemCount();
            if (count > dots.size()) {
                //数据发生了更新
                updateDots();
                currentIndex = bannerView.getCurrentPosition();
            }
        }

        if (position >= dots.size()) {
            return;
        }

        if (currentIndex < 0) return;
        if (position != currentIndex) {
            if (currentIndex < position) {
                updateDot(dots.get(currentIndex), (int) dotSize, 0.6f);
                currentIndex = position;
            }
        }
        if (Math.abs(currentIndex - position) >= 1) {
            updateDot(dots.get(currentIndex), (int) dotSize, 0.6f);
            currentIndex = position;
        }
        if (currentIndex >= 0 && currentIndex < dots.size()) {
            // Alpha 1.0 marks the selected dot; the width comes from CommonHelper.mapLinear over
            // selectedScale and dotSize.
            updateDot(dots.get(currentIndex), (int) CommonHelper.mapLinear(selectedScale, 1.0F, dotSize, dotSize),
                    1.0f);
        }
    }

    public void setRadius(int r) {
        this.dotRadius = r;
    }

    public void setSpace(int s) {
        this.dotSpacing = s;
    }
}
