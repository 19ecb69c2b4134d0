/*
 * Image view built on the drawee view whose two constructors both pass their XML attributes to
 * readAttributes, which reads two dimensions and a boolean from the HexagonNetView styleable set
 * and then recycles the array.
 */
package app.view2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.app.live.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HexagonImageView extends SimpleDraweeView {
    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Returns at once when no attribute set is given, so no TypedArray is obtained in that case.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HexagonNetView);
        // Values are read but not used
        array.getDimension(2, 0.0F);
        array.getDimension(1, 0.0F);
        array.getBoolean(0, false);
        // Recycling returns the TypedArray for reuse, so it must not be read after this call.
        array.recycle();
    }
}
