/*
 * Clears the dialog's alertDialog reference when any button of the shown dialog is clicked.
 */
package app.dialog3;

import android.content.DialogInterface;

import com.lorvavan.live.activity.dialog.UsageAgreeDialog;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public final UsageAgreeDialog dialog;

    public DialogCancelListener(UsageAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter shadows the field, so this. is needed to reach the UsageAgreeDialog.
        this.dialog.alertDialog = null;
    }
}
