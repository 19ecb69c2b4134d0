/*
 * Keeps incoming right-hand pages pinned under the current page: translationX = -width*position
 * cancels the pager's own offset (width 400 at position 0.5 gives -200). Pages at or left of
 * center slide normally.
 */
package com.lorvavan.widget.gamebanner;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer {
    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        if (position <= 0.0f) {
            view.setTranslationX(0.0f);
            return;
        }
        view.setTranslationX(-view.getWidth() * position);
        view.setTranslationY(0.0f);
        view.setClickable(false);
    }
}
