/*
 * Dismisses the ThreeButtonDialog it was built with whenever the view it is attached to is
 * clicked, whichever view that is.
 */
package com.lorvavan.audio.common.dialog;

import android.view.View;

public class ThreeButtonClickListener implements View.OnClickListener {
    public final ThreeButtonDialog dialog;

    public ThreeButtonClickListener(ThreeButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ThreeButtonDialog.Callback2 listener = dialog.listener;
        dialog.dismiss();
    }
}
