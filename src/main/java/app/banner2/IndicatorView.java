/*
 * Draws a row of dot views for a BannerView, one per real banner item, with the dot for the
 * current item widened and brightened. setBannerView links it to the banner, registers an
 * IndicatorDataObserver on the banner's adapter and builds the dots; the banner then calls
 * setPosition after each page change. rebuildDots recreates every dot from the banner's count and
 * current position, while setPosition restyles only the old and new current dots, rebuilding first
 * when the banner has gained items.
 */
package app.banner2;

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

import app.listener.IndicatorDataObserver;

import java.util.ArrayList;
import java.util.List;

import app.text.CommonHelper;
import app.util5.DensityUtil;

public class IndicatorView extends LinearLayout {

    public int dotColor;
    public float dotSpacing;
    public float dotRadius;
    /**
     * Width and height of an unselected dot in pixels.
     */
    public float dotSize;
    /**
     * Width multiplier for the current dot: with the default 4 dp dot it becomes 10 dp wide.
     */
    public float selectedScale;
    public BannerView banner;

    /**
     * Index of the dot currently styled as selected.
     */
    public int currentIndex;
    public List<AppCompatImageView> dots;
    public Context context;


    public IndicatorView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * Casts assume each dot's background is a GradientDrawable, as the inflated dot layout
     * provides.
     */
    private void setUpCircleColors(int color) {
        if (dots != null) {
            for (AppCompatImageView dot : dots) {
                ((GradientDrawable) dot.getBackground()).setColor(color);
            }
        }
    }

    /**
     * Defaults only; BannerView then sets color, radius and spacing through the setters, and these
     * values take effect only when rebuildDots creates the dots.
     */
    public void initialize() {
        dots = new ArrayList<>();
        setOrientation(HORIZONTAL);
        dotSize = DensityUtil.dp2px(4f);
        dotSpacing = DensityUtil.dp2px(3f);
        dotRadius = dotSize / 2f;
        dotColor = Color.WHITE;
        selectedScale = 2.5f;
        setUpCircleColors(Color.WHITE);
    }

    /**
     * A single item removes all dots, so a one-image banner shows no indicator; otherwise every
     * dot is recreated from scratch.
     */
    public void rebuildDots() {
        if (banner == null) {
            return;
        }
        int itemCount = banner.getItemCount();
        if (banner == null
            || itemCount <= 0) {
            return;
        }

        if (itemCount == 1) {
            if (dots == null || dots.size() <= 0) {
                return;
            }

            dots.clear();
            removeAllViews();
            return;
        }

        dots.clear();
        removeAllViews();

        // Each dot gets dotSize as width and height, dotSpacing on both sides, corner radius
        // dotRadius and color dotColor; all but the first start at 0.6 alpha.
        for (int i = 0; i < itemCount; i++) {
            View dotView = LayoutInflater.from(getContext()).inflate(R.layout.hz, this, false);

            AppCompatImageView dotImageView = dotView.findViewById(R.id.un);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dotImageView.getLayoutParams();
            params.width = params.height = (int) dotSize;
            params.setMargins((int) dotSpacing, 0, (int) dotSpacing, 0);

            GradientDrawable drawable = (GradientDrawable) dotImageView.getBackground();
            drawable.setCornerRadius(dotRadius);
            drawable.setColor(dotColor);

            if (i != 0) {
                dotImageView.setAlpha(0.6f);
            }

            dots.add(dotImageView);
            addView(dotView);
        }

        if (banner == null
            || banner.getItemCount() <= 0) {
            return;
        }

        if (currentIndex < dots.size()) {
            View view = dots.get(currentIndex);
            if (view != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = (int) dotSize;
                view.setLayoutParams(layoutParams);
            }
        }

        // The banner's position is clamped to the last dot, e.g. currentPosition 5 with 3 dots
        // selects dot 2.
        currentIndex = banner.getCurrentPosition();
        if (currentIndex >= dots.size()) {
            currentIndex = dots.size() - 1;
        }
        if (currentIndex < 0) {
            return;
        }

        View view = dots.get(currentIndex);
        if (view != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Widens the selected dot by selectedScale while its height stays dotSize.
            layoutParams.width = (int) (dotSize * selectedScale);
            view.setLayoutParams(layoutParams);
        }
    }


    public final void applyDotState(AppCompatImageView dotImageView, int width, float alpha) {
        ViewGroup.LayoutParams params = dotImageView.getLayoutParams();
        params.width = width;
        dotImageView.setLayoutParams(params);
        dotImageView.setAlpha(alpha);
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
     * The banner's RecyclerView must already have its adapter, since the observer is registered on
     * it before the first build.
     */
    public void setBannerView(BannerView bannerView) {
        this.banner = bannerView;

        if (bannerView != null)
            bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(
                new IndicatorDataObserver(this));
        rebuildDots();
    }

    public void setColor(int color) {
        dotColor = color;
    }

    public void setPosition(int position) {
        if (dots == null
            || dots.size() <= 0) {
            return;
        }

        // A position past the last dot while the banner now has more items means the dots are
        // stale, so they are rebuilt before styling.
        if (position >= dots.size()
            && banner.getItemCount() > dots.size()) {

            rebuildDots();
            currentIndex = banner.getCurrentPosition();
        }

        if (position >= dots.size()) {
            return;
        }

        // The first check handles a move forward and the second any remaining change, such as back
        // from dot 3 to dot 1; each shrinks and dims the old dot to 0.6.
        if (position != currentIndex && currentIndex < position) {
            applyDotState(dots.get(currentIndex), (int) dotSize, 0.6f);
            currentIndex = position;
        }

        if (Math.abs(currentIndex - position) >= 1) {
            applyDotState(dots.get(currentIndex), (int) dotSize, 0.6f);
            currentIndex = position;
        }

        if (currentIndex >= 0 && currentIndex < dots.size()) {
            AppCompatImageView dotImageView = dots.get(currentIndex);
            // The selected width comes from CommonHelper.mapLinear applied to selectedScale and
            // dotSize, and the dot gets full alpha.
            int width = (int) CommonHelper.mapLinear(selectedScale, 1f, dotSize, dotSize);
            applyDotState(dotImageView, width, 1f);
        }
    }

    public void setRadius(int dotRadius) {
        this.dotRadius = dotRadius;
    }

    public void setSpace(int dotSpacing) {
        this.dotSpacing = dotSpacing;
    }

}
