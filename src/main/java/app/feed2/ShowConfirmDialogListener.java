/*
 * When clicked, records counter event 318, then builds and shows the clear-cache confirmation
 * dialog. Each click creates a fresh one-element boolean array. That array is handed to both the
 * positive-button listener and the dismiss listener, so they share whether clearing was confirmed.
 */
package app.feed2;

import android.view.View;

import com.lorvavan.live.R;

import com.lorvavan.security.util.MyAlertController;
import com.lorvavan.security.util.MyAlertDialog;

import app.exposure.EventReporter;

import app.resource.ResourceHelper;

import app.session4.SessionManager;

import app.ui7.SettingsActivity;

public class ShowConfirmDialogListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShowConfirmDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(0, 318);
        String tag = SettingsActivity.TAG;
        // An array is used instead of a local boolean because the separate listener objects need
        // one shared, mutable slot. Creating a new one per click keeps each dialog's state
        // separate.
        final boolean[] flags = new boolean[1];
        MyAlertDialog.Builder dialogBuilder = new MyAlertDialog.Builder(activity);
        MyAlertController.AlertParams params = dialogBuilder.params;
        params.message = ResourceHelper.getInstance().getString(R.string.ij);
        params.negativeButtonText = ResourceHelper.getInstance().getString(R.string.ei);
        params.negativeButtonListener = new ConfirmDialogClickListener(activity);
        params.positiveButtonText = ResourceHelper.getInstance().getString(R.string.ii);
        params.positiveButtonListener = new ClearCacheConfirmListener(activity, flags);
        MyAlertDialog dialog = dialogBuilder.create();

        // Tapping outside cancels the dialog without running either button listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.dismissListener = new DialogDismissListener(activity, flags);
    }
}
