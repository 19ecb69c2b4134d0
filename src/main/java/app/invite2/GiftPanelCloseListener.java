/*
 * On click, calls setHidden(false) on the preview fragment's gift panel when one exists; a null
 * panel makes the click do nothing.
 */
package app.invite2;

import android.view.View;

import app.feed.VideoPreviewFragment;

public class GiftPanelCloseListener implements View.OnClickListener {
    public final VideoPreviewFragment owner;

    public GiftPanelCloseListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.giftPanel != null) {
            owner.giftPanel.setHidden(false);
        }
    }
}
