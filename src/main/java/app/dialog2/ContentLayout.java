package app.dialog2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that holds a dialog's content views, looked up by their resource names.
 */
public class ContentLayout extends FrameLayout {

    public ContentLayout(Context context) {
        super(context);
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
