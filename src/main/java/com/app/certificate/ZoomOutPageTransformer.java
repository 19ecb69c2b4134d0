/*
 * Shrinks ViewPager2 pages on both axes as they move away from the centre, never below 0.8 of full
 * size; pages left of -1 are not touched and keep their last scale.
 */
package com.app.certificate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class ZoomOutPageTransformer implements  ViewPager2.PageTransformer{
    private static final float MIN_SCALE = 0.8f;
    @Override
    public void transformPage(@NonNull View page, float position) {
        // At position 0.1 the scale is 0.9; from 0.2 outward the 0.8 floor applies.
        float scaleRate = Math.max(MIN_SCALE,1 - Math.abs(position));
        Math.abs(position);
        // 当前显示位置, position 0表示当前位置
        if (position < -1) { // [-Infinity, -1)
            // 左边page显示完整
        } else if (position < 0) {  //  [-1,0)
            // 左边page移动的过程
            page.setScaleX(scaleRate);
            page.setScaleY(scaleRate);

        } else if (position >= 0 && position < 1) { // [0, 1)
            // 当前page移动的过程
            page.setScaleX(scaleRate);
            page.setScaleY(scaleRate);
        } else if (position >= 1) {
            // 右边page显示完整
            page.setScaleX(scaleRate);
            page.setScaleY(scaleRate);
        }


    }
}
