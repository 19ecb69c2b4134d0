/*
 * Text view based on LMAppCompatTextView that, after the base constructor runs, sets its typeface
 * to the platform default in normal style, replacing any typeface applied earlier.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

public class DefaultFontTextView extends LMAppCompatTextView {

    public DefaultFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

}
