/*
 * Base for a two-part rotating banner: each subclass inflates its own layout, and this class finds
 * two AnimatedViewFlippers in it, one filled with image views and the other with text views.
 * setData builds one child per item in each flipper and starts a 5-second timer on a main-thread
 * handler. Each tick advances both flippers together, so pages at the same index stay paired. The
 * timer restarts when the view becomes visible, and every pending callback is dropped when it is
 * hidden.
 */
package banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.audio.common.view.image.MultiImageView;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.model7.BannerItem;

public abstract class BannerFlipperView extends FrameLayout {
    public AnimatedViewFlipper topFlipper;
    public AnimatedViewFlipper bottomFlipper;
    public List<BannerItem> items;
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());

    public BannerFlipperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        // context is set before inflateLayout because subclasses read this field while inflating,
        // and the flippers can only be found once inflation has added them.
        inflateLayout();
        topFlipper = findViewById(R.id.fe);
        bottomFlipper = findViewById(R.id.ff);
    }

    public abstract void inflateLayout();

    public BannerFlipperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Becoming visible schedules the first slide in 5 seconds; any other visibility clears
            // the handler's whole queue, which stops the timer.
            handler.postDelayed(autoSlideRunnable, 5000);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            if (topFlipper != null && bottomFlipper != null) {
                topFlipper.showNext();
                bottomFlipper.showNext();
                // Clearing the queue before re-posting leaves at most one pending slide, even when
                // setData and onVisibilityChanged have each posted the runnable.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(autoSlideRunnable, 5000);
            }
        }
    };

    public void setData(List<BannerItem> items) {
        // Returns early while the flippers are missing or when the list is null or empty, so the
        // previous pages stay shown.
        if (topFlipper == null) {
            return;
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items = items;
        topFlipper.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MultiImageView multiImageView = new MultiImageView(context);
            ArrayList<MultiImageView.ImageItem> imageList = new ArrayList<>();
            multiImageView.setData(imageList);
            topFlipper.addView(multiImageView);
        }

        bottomFlipper.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.xd, null);
            textView.setText(null);
            bottomFlipper.addView(textView);
        }

        handler.postDelayed(autoSlideRunnable, 5000);
    }
}
