package app.card;

import app.card.action.RoomCallback;
import app.feed2.LiveBulletin;
import app.widget.RoundRectImageView2;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.user.social.fragment.SubSocialFragment;

import app.social.SocialItemListener;

/**
 * Click on the left image of a pair card, reported with index 0.
 */
public class FirstCardClickListener implements View.OnClickListener {
    public final AppPairCard card;
    public final LiveBulletin item;

    public FirstCardClickListener(AppPairCard x, LiveBulletin y) {
        card = x;
        item = y;
    }
    @Override
    public void onClick(View x) {
        // The listener must be attached to a RoundRectImageView2, since the view is cast.
        RoundRectImageView2 v = (RoundRectImageView2) x;
        Bitmap b = v.getCapture();

        RoomCallback callback = card.roomCallback;
        if (callback != null) {
            callback.onItemLoaded(item, b, 0);
        }
        // Both callbacks may fire for one click. The listener must be a SocialCardCallback because
        // it is cast.
        SocialItemListener listener = card.listener;
        if (listener != null) {
            ((SubSocialFragment.SocialCardCallback) listener).onCardClick(item, b, 0);
        }
    }
}
