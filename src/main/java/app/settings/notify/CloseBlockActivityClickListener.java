/*
 * Click handler that finishes the dual picker activity it was built with, closing that screen.
 */
package app.settings.notify;

import android.view.View;

import app.notify.DualPickerActivity;

public class CloseBlockActivityClickListener implements View.OnClickListener {

    public final DualPickerActivity blockActivity;

    public CloseBlockActivityClickListener(DualPickerActivity blockActivity) {
        this.blockActivity = blockActivity;
    }

    @Override
    public void onClick(View view) {
        this.blockActivity.finish();
    }
}
