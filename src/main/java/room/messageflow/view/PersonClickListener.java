/*
 * Handles avatar taps: when the card has a click listener registered, it reports the click through
 * CommonsSDK with an id of 0L.
 */
package room.messageflow.view;

import android.view.View;

import com.lorvavan.live.utils.CommonsSDK;

public class PersonClickListener implements View.OnClickListener {
    public final PersonCardView view;

    public PersonClickListener(PersonCardView view, String userId) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (this.view.clickListener != null) {
            CommonsSDK.onUserAvatarClick(0L);
        }
    }
}
