/*
 * An LMTextView subclass that only forwards its constructors and exposes a shared icon size.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.util5.DensityUtil;

public class IconTextView extends LMTextView {
    
    /**
     * Converted once, at class load, from 32 dp to pixels for the device density.
     */
    public static final int ICON_SIZE = DensityUtil.dpToPx(32.0F);

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
