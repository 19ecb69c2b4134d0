/*
 * Handles the confirm button of TimeSelectorDialog. It passes the selected value and a label to
 * the dialog's listener, then closes the dialog.
 */
package com.lorvavan.user.dialog.timeselector;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final TimeSelectorDialog dialog;

    public ConfirmClickListener(TimeSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            // Modes 1 and 2 are plain numeric ranges, so no label is looked up.
            if(dialog.mode == 2 || dialog.mode == 1){
                dialog.listener.onTimeSelected(dialog.selectedItem,"");
            }else{
                if(dialog.options != null){
                    // The selection is 1-based in options mode, so a value of 3 reads options[2].
                    // Values past the array length fall back to an empty label.
                    if(dialog.selectedItem.value <= dialog.options.length){
                        String time = dialog.options[dialog.selectedItem.value - 1];
                        dialog.listener.onTimeSelected(dialog.selectedItem,time);
                    }else{
                        dialog.listener.onTimeSelected(dialog.selectedItem,"");
                    }
                }else{
                    dialog.listener.onTimeSelected(dialog.selectedItem,"");
                }
            }
        }
        // The dialog is dismissed even when no listener is set.
        dialog.dismiss();
    }
}
