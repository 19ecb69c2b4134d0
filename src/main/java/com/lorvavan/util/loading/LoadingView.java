/*
 * Content view of the loading dialog: a rotating indicator above an optional message. Rotation
 * runs only while the view is attached and visible, and attach, detach and setVisibility each
 * start or stop the indicator to keep that rule.
 */
package com.lorvavan.util.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.widget3.RotatingImageView;

class LoadingView extends FrameLayout {

    public RotatingImageView indicator;
    public LMTextView messageView;

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        inflate(context, R.layout.pu, this);

        indicator = (RotatingImageView) findViewById(R.id.beq);
        messageView = (LMTextView) findViewById(R.id.beo);
    }

    public void setMessage(String message) {
        // Null or empty text hides the message view so the indicator stands alone; any other text
        // is shown.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setAppText(message);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            indicator.startRotation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicator.stopRotation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A null window token means the view is not attached yet; onAttachedToWindow starts the
        // rotation later in that case.
        if (visibility == VISIBLE && getWindowToken() != null) {
            indicator.startRotation();
        } else {
            indicator.stopRotation();
        }
    }
}
