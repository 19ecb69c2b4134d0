/*
 * A floating match view built on FloatingMagnetView, which supplies dragging, edge snapping and
 * tap handling. It inflates its own layout and looks up the close and image views. It fills the
 * main picture from ImageCache, and passes clicks on the close view to a ClickCallback.
 */
package com.lorvavan.floating;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import app.cache.CacheItem;
import app.cache.ImageCache;
import app.widget.ImageView2;
import app.widget.SafeImageView;

import com.lorvavan.live.R;

public class MatchFloatingView extends FloatingMagnetView implements View.OnClickListener {

    public ImageView2 closeView;
    public SafeImageView imageView;
    public SafeImageView secondImageView;
    public Animation animation;

    public MatchFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.xk, this);
        closeView = findViewById(R.id.apw);
        imageView = findViewById(R.id.bdl);
        secondImageView = findViewById(R.id.bdm);
        ImageView2 actionIcon = findViewById(R.id.aoy);

    }

    /**
     * Does nothing if the image view was not found in the layout.
     */
    public void refreshImage() {
        if (imageView != null) {
            // Each call takes the next cache item, so repeated refreshes can show different
            // pictures. A null item or empty URL shows the placeholder drawable instead.
            CacheItem item = ImageCache.InstanceHolder.instance.next();
            if (item == null || TextUtils.isEmpty(item.url)) {
                imageView.loadImage("", R.drawable.axm, null, true);
            } else {
                imageView.loadUrlWithPlaceholder(item.url, R.drawable.axm);
            }
        }
    }

    /** Shows the current picture again before the window reappears; the spinning mark starts later. */
    public void prepare() {
        refreshImage();
    }

    public void setOnClickCallBack(ClickCallback callBack) {
        // Replaces any earlier callback; null silences close clicks.
        this.clickCallback = callBack;
    }

    public ClickCallback clickCallback;

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v == closeView) {
            if (clickCallback != null) {
                clickCallback.onClicked();
            }
        }
    }

    public interface ClickCallback {
        void onClicked();
    }
}
