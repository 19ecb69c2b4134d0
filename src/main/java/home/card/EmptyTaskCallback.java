package home.card;

import app.widget.RoundRectImageView2;

import app.card.action.RoomCallback;

import app.card.model.ListItem;

/**
 * RoomCallback whose methods ignore their arguments, for callers that need a callback but no
 * reaction.
 */
public class EmptyTaskCallback implements RoomCallback {

    @Override
    public void onRoomSelected(ListItem item, int position) {

    }

    @Override
    public void onPreview(RoundRectImageView2.TaskEvent event) {

    }

}
