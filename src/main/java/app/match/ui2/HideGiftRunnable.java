package app.match.ui2;

import android.view.View;

import app.home3.ProfileCardFragment;

/** Hides the profile card's gift banner once its moment has passed (SendMessageCallback). */
public class HideGiftRunnable implements Runnable {
    public final ProfileCardFragment owner;

    public HideGiftRunnable(ProfileCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.contentLayout != null) {
            owner.contentLayout.setVisibility(View.GONE);
        }
    }
}
