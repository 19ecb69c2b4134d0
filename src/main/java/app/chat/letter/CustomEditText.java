/*
 * A BaseInputView with the two standard view constructors; setTextColor only forwards to the
 * parent, so text colour behaves exactly as in BaseInputView.
 */
package app.chat.letter;

import app.widget.BaseInputView;

import android.content.Context;
import android.util.AttributeSet;

public class CustomEditText extends BaseInputView {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor( int color) {
        super.setTextColor(color);
    }
}
