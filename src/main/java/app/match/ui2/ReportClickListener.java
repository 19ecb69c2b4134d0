/*
 * On tap, opens the profile of the user shown on this card, passing 12, the fragment's activity
 * and the user's key; without card data, the tap is ignored.
 */
package app.match.ui2;

import android.view.View;

import app.feed.ProfileActivity;
import app.ad.Notice;
import app.home3.ProfileCardFragment;

public class ReportClickListener implements View.OnClickListener {

    public final ProfileCardFragment fragment;

    public ReportClickListener(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Notice item = fragment.cardInfo;
        if (item != null) {
            ProfileActivity.openProfile(
                    12,
                    fragment.activity,
                    item.key);
        }
    }
}
