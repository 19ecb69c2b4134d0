package app.widget;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * The base of the app's rich text views (message contents, input fields): a text view whose links can be made
 * clickable.
 */
public class BaseInputView extends LMTextView {

    public BaseInputView(Context context) {
        super(context);
    }

    public BaseInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lets the spans of the text handle touches (link clicks) with the given movement method. */
    public void setLinkTouchMovementMethod(MovementMethod method) {
        setMovementMethod(method);
    }
}
