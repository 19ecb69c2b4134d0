package com.lorvavan.user.account.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The base of the account page's coordinator behaviours, created from the layout's attributes.
 */
public class BaseBehavior extends CoordinatorLayout.Behavior<View> {

    public BaseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
