/*
 * Hands the chosen gift item and its popup to the gift panel's send manager when clicked.
 */
package tasks2;

import android.view.View;
import android.widget.PopupWindow;

import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.GiftPanelSendGiftManager;

import app.bridge.CallbackAdapter;
import app.model6.GiftItem;

public class GiftSendClickListener implements View.OnClickListener {
    public final CallbackAdapter presenter;
    public final GiftItem Gift;
    public final PopupWindow popup;

    public GiftSendClickListener(CallbackAdapter presenter, GiftItem Gift, PopupWindow popup) {
        this.presenter = presenter;
        this.Gift = Gift;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // A null presenter turns the click into a no-op.
        if (presenter != null) {
            // Casts the adapter's target to GiftPanelSendGiftManager; a target of any other type
            // throws ClassCastException on click.
            GiftPanelSendGiftManager presenter1 = (GiftPanelSendGiftManager) ((CallbackAdapter) presenter).target;
            presenter1.onGradeItemClick(this.Gift, this.popup);
        }
    }
}
