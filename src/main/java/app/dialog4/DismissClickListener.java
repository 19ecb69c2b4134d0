/*
 * Closes the owner's input dialog and hides the keyboard on click, except while the owner's
 * sending flag is set.
 */
package app.dialog4;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final InputDialog owner;

    public DismissClickListener(InputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.sending) {
            return;
        }

        // The null and isShowing checks make clicks after the dialog has closed do nothing.
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.hideKeyboard();
            owner.dialog.dismiss();
        }
    }
}
