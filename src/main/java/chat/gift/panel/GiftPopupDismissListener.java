/*
 * Reacts to the grade popup closing. It unselects the panel's price box, schedules a task built
 * from the panel on the panel's handler after 500 ms, and clears popupInfo so that the next arrow
 * click builds a new popup.
 */
package chat.gift.panel;

import android.view.View;
import android.widget.PopupWindow;

public final class GiftPopupDismissListener implements PopupWindow.OnDismissListener {

    public final GiftSendPanel panel;

    public GiftPopupDismissListener(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDismiss() {
        GiftSendPanel panel = this.panel;
        View priceBox = panel.priceBox;
        if (priceBox != null) {
            priceBox.setSelected(false);
        }
        panel.handler.postDelayed(new androidx.core.widget.c_2(panel, 21), 500);
        panel.popupInfo = null;
    }
}
