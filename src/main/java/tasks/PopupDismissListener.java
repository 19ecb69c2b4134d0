/*
 * Clears the holder's popup reference when the window is dismissed, so the holder stops pointing
 * at a closed popup.
 */
package tasks;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final PopupHolder holder;

    public PopupDismissListener(PopupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        this.holder.popupWindow = null;
    }
}
