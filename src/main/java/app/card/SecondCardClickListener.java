/*
 * Click handler for the right image of an AppPairCard. It takes the image's current capture bitmap
 * and passes the child, with index 1, first to the card's room callback and then to its social
 * listener, skipping each one that is unset.
 */
package app.card;

import app.card.action.RoomCallback;
import app.feed2.LiveBulletin;
import app.widget.RoundRectImageView2;

import android.graphics.Bitmap;
import android.view.View;


import app.social.SocialItemListener;

public class SecondCardClickListener implements View.OnClickListener {
    public final AppPairCard card;
    public final LiveBulletin item;

    public SecondCardClickListener(AppPairCard x, LiveBulletin y) {
        card = x;
        item = y;
    }
    @Override
    public void onClick(View x) {
        // The cast requires this listener to be attached to a RoundRectImageView2.
        RoundRectImageView2 v = (RoundRectImageView2) x;
        Bitmap b = v.getCapture();

        RoomCallback callback = card.roomCallback;
        if (callback != null) {
            callback.onItemLoaded(item, b, 1);
        }
        // Both callbacks may fire for one click.
        SocialItemListener listener = card.listener;
        if (listener != null) {
            listener.onItemClick(item, b, 1);
        }
    }
}
