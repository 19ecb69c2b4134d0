/*
 * A dialog button listener that ignores both confirm and cancel, and keeps no reference to the
 * fragment it is given.
 */
package app.match.ui2;

import android.view.View;

import app.dialog.DialogHelper;
import app.home3.ProfileCardFragment;

public class EmptyCallbackListener implements DialogHelper.ButtonClickListener {
    public EmptyCallbackListener(final ProfileCardFragment owner) {
    }

    @Override
    public void onConfirm(View view) {

    }

    @Override
    public void onCancel(View view) {

    }
}
