package app.bridge;

import app.chat.letter.ChatRoomActivity;
import app.chat.letter.FastInputAdapter;

/**
 * The chat room's listener on its quick-reply list: a tapped reply (DispatchClickListener kind 0)
 * hides the list and is sent as the activity's text message.
 */
public class GiftItemListener implements FastInputAdapter.OnItemClickListener {
    public final ChatRoomActivity owner;

    public GiftItemListener(ChatRoomActivity owner) {
        this.owner = owner;
    }
}
