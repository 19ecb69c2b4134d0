/*
 * Every callback body is empty, so an instance can be passed wherever a RoomCallback is required,
 * and all events are ignored.
 */
package home.card;

import android.graphics.Bitmap;

import app.widget.RoundRectImageView2;

import app.feed2.LiveBulletin;

import app.card.action.RoomCallback;

import app.card.model.ListItem;

public class EmptyTaskCallback implements RoomCallback {

    @Override
    public void onItemLoaded(LiveBulletin liveBulletin, Bitmap bitmap, int i) {

    }

    @Override
    public void onRoomSelected(ListItem item, int position) {

    }

    @Override
    public void onPreview(RoundRectImageView2.ImageInfo2 event) {

    }

}
