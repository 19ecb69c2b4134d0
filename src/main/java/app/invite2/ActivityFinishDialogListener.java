/*
 * Dialog button listener for a video preview fragment. Confirming does nothing, and cancelling
 * finishes the hosting activity unless the fragment no longer has one.
 */
package app.invite2;

import android.view.View;

import app.dialog.DialogHelper;
import app.feed.VideoPreviewFragment;

public class ActivityFinishDialogListener implements DialogHelper.ButtonClickListener {
    public final VideoPreviewFragment owner;

    public ActivityFinishDialogListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(View view) {
        // do nothing
    }

    @Override
    public void onCancel(View view) {
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }
}
