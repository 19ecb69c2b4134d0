package com.app.auth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * page 页面滑动
 */
public class ZoomOutPageTransformer implements ViewPager2.PageTransformer{
    private static final float DEFAULT_MIN_SCALE = 0.75f;
    private static final float DEFAULT_CENTER = 0.5f;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
        // Off-screen pages get the same values the middle formula gives at |position| = 1, so
        // nothing jumps when a page crosses ±1.
        if (position < -1.0f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(DEFAULT_CENTER);
            page.setScaleY(DEFAULT_MIN_SCALE);
        } else if (position == 0.0f) {
            // This page is the centered one.
            page.setScaleY(1f);
            page.setAlpha(1f);

        } else if (position <= 1.0f) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
             float scaleFactor = DEFAULT_MIN_SCALE + (1 - DEFAULT_MIN_SCALE) * (1 -  Math.abs(position));
             float alphaFactor = DEFAULT_CENTER + (1 - DEFAULT_CENTER) * (1 -  Math.abs(position));

            page.setScaleY(scaleFactor);
            page.setAlpha(alphaFactor);



        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(DEFAULT_CENTER);
            page.setScaleY(DEFAULT_MIN_SCALE );
        }
    }
}
