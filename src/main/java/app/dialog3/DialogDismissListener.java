/*
 * Clears the dialog's alertDialog reference whenever the shown dialog is dismissed.
 */
package app.dialog3;

import android.content.DialogInterface;

import com.lorvavan.live.activity.dialog.UsageAgreeDialog;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final UsageAgreeDialog dialog;

    public DialogDismissListener(UsageAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The parameter shadows the field, so this. is needed to reach the UsageAgreeDialog.
        this.dialog.alertDialog = null;
    }

}
