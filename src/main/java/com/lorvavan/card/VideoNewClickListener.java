/*
 * Click handler for one bound VideoNewCard item, holding the card, holder, item and position given
 * at bind time. A click takes a capture from the holder's video player and reports it, with the
 * item and position, through the card's roomCallback when one is set.
 */
package com.lorvavan.card;

import android.graphics.Bitmap;
import android.view.View;

import app.feed2.LiveBulletin;

public class VideoNewClickListener implements View.OnClickListener {
    public final VideoNewCard card;
    public final VideoNewCard.VideoNewCardHolder holder;
    public final LiveBulletin item;
    public final int position;

    public VideoNewClickListener(VideoNewCard card,
                                 VideoNewCard.VideoNewCardHolder holder,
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
