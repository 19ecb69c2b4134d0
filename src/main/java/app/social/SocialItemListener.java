package app.social;

import android.graphics.Bitmap;

import app.feed2.LiveBulletin;

/** Told when a room card is tapped, with the card's current picture and its position. */
public interface SocialItemListener {
    void onItemClick(LiveBulletin item, Bitmap capture, int position);
}
