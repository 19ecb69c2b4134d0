/*
 * Click handler for one bound VideoFeatureCard item. It keeps the card, the holder, the item and
 * the position captured when the listener was created. On click it takes a capture from the
 * holder's video player and reports it, with the item and position, to the card's room callback if
 * one is set.
 */
package com.lorvavan.card;

import android.graphics.Bitmap;
import android.view.View;

import app.feed2.LiveBulletin;

public class VideoFeatureClickListener implements View.OnClickListener {
    public final VideoFeatureCard           card;
    public final VideoFeatureCard.VideoFeatureCardHolder holder;
    public final LiveBulletin               item;
    public final int                        position;

    public VideoFeatureClickListener(VideoFeatureCard card,
                                     VideoFeatureCard.VideoFeatureCardHolder holder,
                                     LiveBulletin item,
                                     int position) {
        this.card = card;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = holder.videoPlayer.getCapture();

        if (card.roomCallback != null) {
            card.roomCallback.onItemLoaded(item, bitmap, position);
        }
    }
}
