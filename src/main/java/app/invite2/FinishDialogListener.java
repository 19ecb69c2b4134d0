/*
 * Dialog button listener for the profile activity. The confirm button leaves the page open, and
 * the cancel button finishes the activity.
 */
package app.invite2;

import android.view.View;

import app.dialog.DialogHelper;
import app.feed.ProfileActivity;

public class FinishDialogListener implements DialogHelper.ButtonClickListener {
    public final ProfileActivity owner;

    public FinishDialogListener(ProfileActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(View view) {
        //  do nothing
    }

    @Override
    public void onCancel(View view) {
        owner.finish();
    }
}
