/*
 * Bottom-view listener that only holds its profile activity and adds no callback behaviour of its
 * own.
 */
package app.invite2;

import app.feed.ProfileActivity;
import app.ui2.PersonBottomView;

public class ActivityHolderCallback implements PersonBottomView.PersonBottomListener {
    public final ProfileActivity owner;

    public ActivityHolderCallback(ProfileActivity owner) {
        this.owner = owner;
    }
}
