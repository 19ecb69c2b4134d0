/*
 * roomCallback is read at tap time rather than at construction, so a callback set or replaced
 * after binding is still used, and a null callback makes the tap do nothing.
 */
package com.lorvavan.user.social.card;

import android.graphics.Bitmap;
import android.view.View;

import app.feed2.LiveBulletin;

/**
 * Click listener for {@link SocialBeamVideoCard} items; passes the captured cover to the card's callback.
 */
public class SocialBeamVideoClickListener implements View.OnClickListener {

    public final SocialBeamVideoCard card;
    public final SocialBeamVideoCard.VideoSevenVcallCardHolder holder;
    public final LiveBulletin video;
    public final int position;

    public SocialBeamVideoClickListener(SocialBeamVideoCard card,
                              SocialBeamVideoCard.VideoSevenVcallCardHolder holder,
                              LiveBulletin video, int position) {
        this.card = card;
        this.holder = holder;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // getCapture runs on each tap, so the bitmap reflects the player at that moment.
        Bitmap bm = holder.videoPlayer.getCapture();
        if (card.roomCallback != null) {
            card.roomCallback.onItemLoaded(video, bm, position);
        }
    }

}
