package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** One text row of a wheel ({@link BaseGalleryView}); a plain single-line text view. */
public class WheelItemText extends AppCompatTextView {

    public WheelItemText(Context context) {
        this(context, null);
    }

    public WheelItemText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
