/*
 * Wraps an inflated layout with one centred LMTextView as a button with a fixed background; text,
 * size and capitalisation pass through to it, and the view fades when disabled.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public final class ButtonView extends FrameLayout {
    public LMTextView buttonText;

    public ButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.aby, this);
        buttonText = findViewById(R.id.ih);
        buttonText.setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bqp);
    }

    public void setBtnText(CharSequence buttonText1) {
        buttonText.setAppText(buttonText1);
    }

    /**
     * The value is applied in sp units despite the parameter name, and the call is ignored if the
     * text view was not found.
     */
    public void setBtTextSize(float pxSize) {
        if (buttonText == null) {
            return;
        }
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pxSize);
    }

    public void setTextAllCap(boolean allCap) {
        if (buttonText == null) {
            return;
        }
        buttonText.setAllCaps(allCap);
    }

    public void setBtnText(int stringId) {
        buttonText.setAppText(stringId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // isEnabled() is read after super so the alpha matches the stored state: fully opaque when
        // enabled, 40% when not.
        setAlpha(isEnabled() ? 1f : 0.4f);
    }
}
