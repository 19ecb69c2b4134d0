/*
 * Draws a horizontal row of dots that follows the pages of a BannerView. setBannerView registers
 * an AdapterChangeObserver on the banner's RecyclerView adapter and then calls refreshDots.
 * refreshDots builds one dot per banner item, or no dots for a single item, then takes
 * currentIndex from the banner's position and installs an IndicatorPageListener. Both constructors
 * call init, so the dot list and sizes exist before any rebuild.
 */
package app.feed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.invite2.AdapterChangeObserver;
import app.util5.DensityUtil;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicator extends LinearLayout {
    public Context context;
    public List<AppCompatImageView> dots;
    /**
     * Corner radius of each dot's GradientDrawable; init sets it to half of dotSize, which makes
     * each dot a circle.
     */
    public float dotRadius;
    public float dotScale;
    public float dotSize;
    /**
     * Applied as both the left and right margin, so two neighbouring dots sit two spacings apart,
     * 12dp with the 6dp default.
     */
    public float dotSpacing;
    public int currentIndex;
    public BannerView bannerView;

    /**
     * The banner's RecyclerView must already have an adapter, or getAdapter() returns null and
     * registration throws; each call registers one more observer.
     */
    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
        if (bannerView != null) {
            bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(new AdapterChangeObserver(this));
        }
        refreshDots();
    }

    public void refreshDots() {
        if (bannerView == null) {
            return;
        }
        // With zero items nothing is rebuilt and the existing dots stay as they are.
        int size = bannerView.getItemCount();
        if (bannerView != null && size > 0) {
            if (size == 1) {
                if (dots != null && dots.size() > 0) {
                    dots.clear();
                    removeAllViews();
                }
            } else {
                // The list and the child views are cleared together so that dots.get(i) stays the
                // image inside child i.
                dots.clear();
                removeAllViews();
                for (int j = 0; j < size; j++) {
                    View root = LayoutInflater.from(getContext()).inflate(R.layout.hz, this, false);
                    AppCompatImageView dot = root.findViewById(R.id.un);
                    // The cast requires the dot's parent in the inflated layout to be a
                    // FrameLayout.
                    FrameLayout.LayoutParams params =
                            (FrameLayout.LayoutParams) dot.getLayoutParams();
                    params.width = params.height = (int) dotSize;
                    params.setMargins((int) dotSpacing, 0, (int) dotSpacing, 0);
                    ((GradientDrawable) dot.getBackground()).setCornerRadius(dotRadius);
                    ((GradientDrawable) dot.getBackground()).setColor(-2565928);//色值#d8d8d8
                    dots.add(dot);
                    addView(root);
                }

                if (bannerView != null && bannerView.getItemCount() > 0) {
                    // Guards an index left over from an earlier, longer build, e.g. currentIndex 4
                    // after the item count drops to 3.
                    if (currentIndex < dots.size()) {
                        AppCompatImageView dot = dots.get(currentIndex);
                        if (dot != null) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dot.getLayoutParams();
                            lp.width = (int) dotSize;
                            dot.setLayoutParams(lp);
                        }
                    }

                    int cp = bannerView.getCurrentPosition();
                    // Clamps the banner position to the last dot: with 3 dots, position 5 gives 2
                    // and position 1 gives 1; a negative position stays negative, so no listener
                    // is set.
                    currentIndex = cp < dots.size() ? cp : dots.size() - 1;
                    if (currentIndex >= 0) {
                        IndicatorPageListener indicatorPageListener = new IndicatorPageListener(this);
                        bannerView.setBannerSwitchListener(indicatorPageListener);
                    }
                }
            }
        }
    }

    public void init() {
        dots = new ArrayList();
        setOrientation(LinearLayout.HORIZONTAL);
        dotSize = DensityUtil.dp2px(8f);
        dotSpacing = DensityUtil.dp2px(6f);
        dotRadius = dotSize / 2f;
        dotScale = 1;
        setUpCircleColors(-2565928);
    }

    /**
     * Only stores the value, like setSpace; existing dots change at the next refreshDots.
     */
    public void setRadius(int radius) {
        this.dotRadius = radius;
    }

    public void setSpace(int space) {
        this.dotSpacing = space;
    }

    public void setColor(int resColor) {
    }

    private void setUpCircleColors(int color) {
        if (dots != null) {
            for (AppCompatImageView circle : dots) {
                ((GradientDrawable) circle.getBackground()).setColor(color);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
}
