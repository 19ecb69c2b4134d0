/*
 * Abstract ConstraintLayout base for bottom navigation bars. It keeps the inflating context and
 * the listener passed to setOnNavigationClickListener, and gives empty bodies to the change, reset
 * and indicator callbacks so subclasses override only the ones they need.
 */
package com.lorvavan.user.view.navigation.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import navigation.BottomNavigation;
import navigation.BottomNavigationListener;

public abstract class AbstractBottomNavigation extends ConstraintLayout implements BottomNavigation {
    public Context context;
    public BottomNavigationListener navigationListener;

    public AbstractBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public AbstractBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onNavigationChanged(int position, int lastPosition, boolean showAnim) {

    }

    @Override
    public void onNavigationReset() {

    }

    @Override
    public void onIndicatorChanged(boolean expand, int expandPosition) {

    }

    @Override
    public void setOnNavigationClickListener(BottomNavigationListener listener) {
        // Subclasses read navigationListener to report clicks; it stays null until this is called,
        // and a later call replaces the earlier listener.
        navigationListener = listener;
    }
}
