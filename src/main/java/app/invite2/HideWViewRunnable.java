/*
 * Posted work, scheduled by ChatCallback 1,500 ms after a gift is selected, that hides the profile
 * activity's content layout with GONE when the layout exists.
 */
package app.invite2;

import android.view.View;

import app.feed.ProfileActivity;

public class HideWViewRunnable implements Runnable {
    public final ProfileActivity owner;

    public HideWViewRunnable(ProfileActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.contentLayout != null) {
            owner.contentLayout.setVisibility(View.GONE);
        }
    }
}
