/*
 * Finishes the profile activity when the single button of a one-button title-and-content dialog is
 * clicked.
 */
package app.invite2;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog;

import app.feed.ProfileActivity;

public class DismissFinishListener extends OneButtonWithTitleContentDialog.Callback2 {
    public final ProfileActivity owner;

    public DismissFinishListener(ProfileActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick() {
        owner.finish();
    }
}
