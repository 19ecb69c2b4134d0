/*
 * Lets a LinearLayout shut its children out of touches. While childClickable is false, it
 * intercepts every touch stream before any child receives it.
 */
package com.lorvavan.game.match.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ChildClickableLinearLayout extends LinearLayout {
	public boolean childClickable = true;

	public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// True hands the gesture to this layout's onTouchEvent. The default flag value yields
		// false, so normal dispatch to children runs.
		return !childClickable;
	}

	public void setChildClickable(boolean c) {
		childClickable = c;
	}

	public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
