/*
 * ConstraintLayout base for top navigation bars that implements the BottomNavBar interface with
 * empty defaults. Both constructors keep the context, setOnNavigationClickListener stores a
 * TopNavigationListener for subclasses, and getTabView returns null until overridden, so callers
 * must handle a null tab view.
 */
package com.lorvavan.user.view.navigation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import navigation.BottomNavBar;
import navigation.TopNavigationListener;

public class AbstractTopNavigation extends ConstraintLayout implements BottomNavBar {
    public Context context;
    public TopNavigationListener navigationListener;


    public AbstractTopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AbstractTopNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View getTabView(int index) {
        return null;
    }

    @Override
    public void setOnNavigationClickListener(TopNavigationListener listener) {
        navigationListener = listener;
    }

    @Override
    public void setViewPager(ViewPager vpContent) {

    }

    @Override
    public void setCurrentIndicatorTab(int tabPosition) {

    }
}
