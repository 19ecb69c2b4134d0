/*
 * Draws a horizontal row of dots, one per page of a BannerView, and highlights the current page.
 * setBannerView registers an adapter observer and builds the dots. refreshDots rebuilds them from
 * the banner's item count and marks the banner's current position. setPosition moves the highlight
 * as pages change. Every dot is tinted with selectedColor. Unselected dots have alpha 0.6; the
 * selected one has alpha 1.0 and a width scaled by scaleFactor. currentIndex is shared by
 * refreshDots and setPosition. setSpace, setRadius and setColor only store values, which apply on
 * the next refreshDots.
 */
package app.ui.tabs;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.DensityUtil;
import app.effects.AdapterChangeObserver;
import app.text.CommonHelper;

public class BannerIndicator extends LinearLayout {
    public List<AppCompatImageView> dots;
    public BannerView bannerView;
    public Context context;
    public float dotSize;
    public float dotSpacing;
    /**
     * Corner radius of each dot's background. init sets it to half of dotSize, so a square dot
     * draws as a circle; a 4 dp dot gets a 2 dp radius.
     */
    public float dotRadius;
    /**
     * Width multiplier for the selected dot. At its init value of 1.0, the selected dot is as wide
     * as the others and differs only in alpha.
     */
    public float scaleFactor;
    /**
     * Index into dots of the highlighted dot. It starts at 0, and refreshDots clamps it to the
     * last dot.
     */
    public int currentIndex;
    /**
     * Fill colour for every dot, not only the selected one; -1 is 0xFFFFFFFF, opaque white.
     */
    public int selectedColor;

    public BannerIndicator(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void setUpCircleColors(int normalColor) {
        if (this.dots != null) {
            Iterator<AppCompatImageView> iterator = this.dots.iterator();

            while(iterator.hasNext()) {
                AppCompatImageView iv = iterator.next();
                // Assumes each dot's background is a GradientDrawable; any other drawable throws
                // ClassCastException.
                GradientDrawable underCircleDrawable = (GradientDrawable)iv.getBackground();
                underCircleDrawable.setColor(normalColor);
            }
        }

    }

    public void init() {
        this.dots = new ArrayList<>();
        this.setOrientation(HORIZONTAL);
        this.dotSize = (float) DensityUtil.dpToPx(4.0F);
        this.dotSpacing = (float)DensityUtil.dpToPx(3.0F);
        this.dotRadius = this.dotSize / 2.0F;
        this.selectedColor = -1;
        this.scaleFactor = 1.0F;
        this.setUpCircleColors(-1);
    }

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
        if (null != this.bannerView) {
            // The banner's RecyclerView must already have an adapter, or getAdapter returns null
            // and this line throws. Each call registers one more observer.
            this.bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(new AdapterChangeObserver(this));
        }

        this.refreshDots();
    }

    /**
     * Zero items leave the existing dots in place. One item removes all dots, so a single page
     * shows no indicator. Two or more items rebuild one dot per item from scratch: the first at
     * full alpha, the rest at 0.6.
     */
    public void refreshDots() {
        if (this.bannerView == null) {
            return;
        }
        int bannerCount = this.bannerView.getItemCount();
        if (this.bannerView == null || bannerCount <= 0) {
            return;
        }

        if (bannerCount == 1) {
            if (null != this.dots && this.dots.size() > 0) {
                this.dots.clear();
                this.removeAllViews();
            }
        } else {
            this.dots.clear();
            this.removeAllViews();
            AppCompatImageView dot;
            for(int i = 0; i < bannerCount; ++i) {
                View dotView = LayoutInflater.from(this.getContext()).inflate(R.layout.hz, this, false);
                dot = (AppCompatImageView)dotView.findViewById(R.id.un);
                FrameLayout.LayoutParams dotlp = (FrameLayout.LayoutParams)dot.getLayoutParams();
                // Dots are dotSize square with dotSpacing on each side, so neighbours sit two
                // spacings apart; 3 dp spacing gives 6 dp gaps. The cast assumes the dot's parent
                // in the inflated layout is a FrameLayout.
                dotlp.height = dotlp.width = (int)this.dotSize;
                dotlp.setMargins((int)this.dotSpacing, 0, (int)this.dotSpacing, 0);
                GradientDrawable dotBg = (GradientDrawable)dot.getBackground();
                dotBg.setCornerRadius(this.dotRadius);
                dotBg.setColor(this.selectedColor);
                if (i != 0) {
                    dot.setAlpha(0.6F);
                }

                this.dots.add(dot);
                this.addView(dotView);
            }

            if (this.bannerView != null && this.bannerView.getItemCount() > 0) {
                View currentDot;
                // 重置上一次选中id 的view为unselected,指向新List里的位置
                if (this.currentIndex < this.dots.size()) {
                    currentDot = (View)this.dots.get(this.currentIndex);
                    if (null != currentDot) {
                        FrameLayout.LayoutParams dotlp = (FrameLayout.LayoutParams)currentDot.getLayoutParams();
                        dotlp.width = (int)this.dotSize;
                        currentDot.setLayoutParams(dotlp);
                    }
                }

                // Clamped to the last dot: with 3 dots and a banner position of 5, currentIndex
                // becomes 2. A negative position skips the highlight below.
                this.currentIndex = this.bannerView.getCurrentPosition();
                if (this.currentIndex >= this.dots.size()) {
                    this.currentIndex = this.dots.size() - 1;
                }

                if (this.currentIndex >= 0) {
                    dot = (AppCompatImageView)this.dots.get(this.currentIndex);
                    if (dot != null) {
                        FrameLayout.LayoutParams dotlp = (FrameLayout.LayoutParams)dot.getLayoutParams();
                        // With dotSize 8 px and scaleFactor 1.0, the width stays 8 px; a factor of
                        // 2.0 would give 16 px.
                        dotlp.width = (int)((float)this.dotSize * this.scaleFactor);
                        dot.setLayoutParams(dotlp);
                    }
                }

            }
        }
    }

    /**
     * Sets width and alpha together. Callers pass (dotSize, 0.6) to dim a dot and alpha 1.0 to
     * select one.
     */
    public final void setDotState(AppCompatImageView dot, int width, float alpha) {
        ViewGroup.LayoutParams lp = dot.getLayoutParams();
        lp.width = width;
        dot.setLayoutParams(lp);
        dot.setAlpha(alpha);
    }

    /**
     * Ignored while there are no dots or the position is negative. If the position is past the
     * last dot and the banner now has more items than dots, the dots are rebuilt first. A position
     * still beyond the dots after that returns without change.
     */
    public void setPosition(int position) {
        if (null != this.dots && this.dots.size() > 0 && position >= 0) {
            if (position >= this.dots.size() && this.bannerView.getItemCount() > this.dots.size()) {
                this.refreshDots();
                this.currentIndex = this.bannerView.getCurrentPosition();
            }

            if (position >= this.dots.size()) {
                return;
            }

            if (this.currentIndex < 0) {
                return;
            }

            // This block and the next both dim the old dot and adopt position. This one covers
            // forward moves; the next covers any remaining difference. Afterwards currentIndex
            // equals position. Going from 2 to 0, this block is skipped, and the next dims dot 2
            // and sets 0.
            if (position != this.currentIndex && this.currentIndex < position) {
                this.setDotState((AppCompatImageView)this.dots.get(this.currentIndex), (int)this.dotSize, 0.6F);
                this.currentIndex = position;
            }

            if (Math.abs(this.currentIndex - position) >= 1) {
                this.setDotState((AppCompatImageView)this.dots.get(this.currentIndex), (int)this.dotSize, 0.6F);
                this.currentIndex = position;
            }

            if (this.currentIndex >= 0 && this.currentIndex < this.dots.size()) {
                this.setDotState((AppCompatImageView)this.dots.get(this.currentIndex), (int) CommonHelper.mapLinear(this.scaleFactor, 1.0F, (float)this.dotSize, (float)this.dotSize), 1.0F);
            }

        }
    }

    /**
     * Only stored; dots built by the next refreshDots use it.
     */
    public void setSpace(int spaceInPx) {
        this.dotSpacing = (float)spaceInPx;
    }

    public void setRadius(int radius) {
        this.dotRadius = (float)radius;
    }

    public void setColor(int color) {
        this.selectedColor = color;
    }
}
