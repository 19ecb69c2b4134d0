package app.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window of a given content view and size.
 */
public class SizedPopupWindow extends PopupWindow {

    public SizedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SizedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
