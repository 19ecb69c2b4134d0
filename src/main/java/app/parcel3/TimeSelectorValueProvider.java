/*
 * Reports the y field of the dialog's timeRange as the selected value, read on each call so it
 * follows later changes to the dialog.
 */
package app.parcel3;

import com.lorvavan.user.dialog.timeselector.TimeSelectorDialog;

import app.touch.ValueProvider;

public class TimeSelectorValueProvider implements ValueProvider {
    public final TimeSelectorDialog dialog;

    public TimeSelectorValueProvider(TimeSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getSelectedValue() {
        return dialog.timeRange.y;
    }
}
