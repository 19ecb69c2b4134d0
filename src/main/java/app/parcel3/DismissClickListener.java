/*
 * Click listener that closes the given TimeSelectorDialog whenever the view it is attached to is
 * clicked.
 */
package app.parcel3;

import android.view.View;

import com.lorvavan.user.dialog.timeselector.TimeSelectorDialog;

public class DismissClickListener implements View.OnClickListener {
    public final TimeSelectorDialog dialog;

    public DismissClickListener(TimeSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
