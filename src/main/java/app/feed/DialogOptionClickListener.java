/*
 * Handles a click on one option row: the row's pair goes to the dialog's listener if one is set,
 * and the dialog is dismissed in either case.
 */
package app.feed;

import android.util.Pair;
import android.view.View;

public class DialogOptionClickListener implements View.OnClickListener {
    public final OptionListDialog dialog;
    public final Pair result;

    public DialogOptionClickListener(OptionListDialog dialog, Pair result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after the row was built still gets the
        // choice.
        if (dialog.listener != null) {
            dialog.listener.onOptionSelected(result);
        }
        dialog.dismiss();
    }

}
