/*
 * On click, dismisses the guide dialog with reason Anchor and then calls its click listener if one
 * is set, so the listener runs after dismissal has been requested.
 */
package com.lorvavan.audio.room.max.presenter.guide;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final CommonGuideDialog dialog;

    public DismissOnClickListener(CommonGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissWithReason(CommonGuideDialog.DismissReason.Anchor);
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick();
        }
    }
}
