/*
 * Declares callbacks for a room list: an image loaded for a bulletin, a deprecated room selection,
 * and an image preview request.
 */
package app.card.action;

import android.graphics.Bitmap;

import app.card.model.ListItem;
import app.feed2.LiveBulletin;
import app.widget.RoundRectImageView2;

public interface RoomCallback {
    void onItemLoaded(LiveBulletin liveBulletin, Bitmap bitmap, int i);

    @Deprecated
    void onRoomSelected(ListItem listItem, int i);

    void onPreview(RoundRectImageView2.ImageInfo2 imageInfo2);
}
