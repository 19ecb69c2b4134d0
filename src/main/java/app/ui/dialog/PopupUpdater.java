/*
 * Runs to move the owner's popup so it sits directly above anchorView, with the height from
 * layoutParams and the popup's current width. owner.popupController.popupWindow must be non-null
 * when it runs.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.component.DropdownHost;

public class PopupUpdater implements Runnable {
    public final DropdownHost owner;
    public final View anchorView;
    public final LinearLayout.LayoutParams layoutParams;

    public PopupUpdater(final DropdownHost owner, final View anchorView, final LinearLayout.LayoutParams layoutParams) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        // The y offset is measured from the anchor's bottom, so minus the anchor height minus the
        // popup height aligns the popup's bottom with the anchor's top. Example: anchor 100 and
        // height 300 give -400.
        owner.popupController.popupWindow.update(this.anchorView, 0, -(this.anchorView.getHeight() + this.layoutParams.height),
                owner.popupController.popupWindow.getWidth(), this.layoutParams.height);
    }
}
