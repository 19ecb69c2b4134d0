/*
 * Builds a banner from an inflated layout that holds a pager, a title text and a shadow view, and
 * creates an adapter for the pager's items. A page-change listener resets the first page's video
 * whenever another page is selected. A fixed-duration scroller is put into the pager through
 * reflection, so every page scroll animation takes the same time. Callers can size the bottom
 * shadow with setShadowBottomHeight after construction.
 */
package app.channel;

import app.widget.BannerViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.adapter.AnchorBannerAdapter;

import app.crypto.ErrorReporter;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class BannerView extends FrameLayout {

    public Context context;
    public BannerViewPager pager;
    /**
     * Holds the video views and playback state that PageChangeListener resets when the selected
     * page moves off page 0.
     */
    public AnchorBannerAdapter bannerAdapter;
    public LMTextView titleView;
    public View rootView;
    public View shadowView;

    // 解码结果未被使用
    static {
        byte[] data = {(byte) 0xe0, (byte) 0x68, (byte) 0xcc, (byte) 0x67, (byte) 0xc7, (byte) 0x7b};
        byte[] key = {(byte) 0xa2, (byte) 0x09};
        // k walks the two-byte key and wraps to 0 at its end, so successive bytes are XORed with
        // alternating key bytes; init repeats the same loop.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Both constructors run init, so a banner declared in XML is fully built before its first
     * layout.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // A null context fails here with NullPointerException before any inflation.
        java.util.Objects.requireNonNull(context);
        // With a non-null parent, inflate attaches the layout's views to this FrameLayout and
        // returns this view itself, so rootView is the banner.
        rootView = LayoutInflater.from(this.context)
                .inflate(R.layout.cq, this);

        shadowView = rootView.findViewById(R.id.atj);
        pager = rootView.findViewById(R.id.dij);
        titleView = rootView.findViewById(R.id.ctw);

        bannerAdapter = new AnchorBannerAdapter(this.context);
        // The listener is registered before the scroller swap, so page resets still work if the
        // reflection below fails.
        pager.addOnPageChangeListener(new PageChangeListener());
        try {
            byte[] fieldName = {(byte) 0xda, (byte) 0xfe, (byte) 0xd4, (byte) 0xdf, (byte) 0xd8, (byte) 0xc1, (byte) 0xdb, (byte) 0xc8, (byte) 0xc5};
            byte[] key = {(byte) 0xb7, (byte) 0xad};
            for (int i = 0, k = 0; i < fieldName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                fieldName[i] ^= key[k];
            }
            // getDeclaredField searches only the fields declared by that class, not its
            // subclasses, so the lookup is made on ViewPager; setAccessible lets a private field
            // be written.
            Field mField = ViewPager.class.getDeclaredField(new String(fieldName, StandardCharsets.UTF_8));
            mField.setAccessible(true);
            FixedDurationScroller mScroller = new FixedDurationScroller(pager.getContext());
            // From here on, every scroll the pager starts goes through FixedDurationScroller; any
            // exception in this block is swallowed and leaves the pager's own scroller in place.
            mField.set(pager, mScroller);
        } catch (Exception e) {
        }

    }

    /**
     * Layout for a 3 dp square with a 4 dp end margin, converted to pixels by DensityUtil.dp2px.
     */
    private LinearLayout.LayoutParams getCircleParams() {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(DensityUtil.dp2px(3), DensityUtil.dp2px(3));
        params.setMarginEnd(DensityUtil.dp2px(4));
        return params;
    }

    /**
     * Same as getCircleParams but 12 dp wide, giving a bar instead of a dot.
     */
    private LinearLayout.LayoutParams getRectangleParams() {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(DensityUtil.dp2px(12), DensityUtil.dp2px(3));
        params.setMarginEnd(DensityUtil.dp2px(4));
        return params;
    }

    /**
     * Ignores the duration each caller asks for and always animates for the duration field, 1000
     * ms unless changed; Scroller durations are in milliseconds.
     */
    public static class FixedDurationScroller extends Scroller {

        public int duration = 1000;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        /**
         * The four-argument form normally uses Scroller's default duration, so it is overridden as
         * well; this way neither entry point escapes the fixed duration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Leaving page 0 while it holds a video pauses it, rewinds it and shows the cover
            // again. items must be non-empty, or get(0) throws.
            if (position != 0 && !bannerAdapter.items.get(0).subtitleMissing) {
                VideoView videoView = bannerAdapter.videoView;
                if (videoView != null) {
                    // Pause and rewind happen only when a player exists; the container, cover and
                    // loading views are reset either way.
                    if (bannerAdapter.mediaPlayer != null) {
                        videoView.pause();
                        bannerAdapter.videoView.seekTo(0);
                    }
                    bannerAdapter.videoContainer.setVisibility(GONE);
                    bannerAdapter.coverView.setVisibility(VISIBLE);
                    bannerAdapter.loadingView.setVisibility(GONE);
                    // Drops any pending progressChecker post, so progress polling stops for the
                    // paused video.
                    bannerAdapter.handler.removeCallbacks(bannerAdapter.progressChecker);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Height is in pixels and replaces the shadow view's current layout height; the view must
     * already have layout params, which it gets from the inflated layout.
     */
    public void setShadowBottomHeight(int height) {
        ViewGroup.LayoutParams layoutParams = shadowView.getLayoutParams();
        layoutParams.height = height;
        shadowView.setLayoutParams(layoutParams);
    }
}
