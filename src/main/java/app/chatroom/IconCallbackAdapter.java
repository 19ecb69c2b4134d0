/*
 * Serves as the ItemSlotManager marker for a ChatRoomMsgPresenter, holding it as owner; it
 * declares no methods of its own.
 */
package app.chatroom;

import app.tabs2.ItemSlotManager;

public class IconCallbackAdapter implements ItemSlotManager.ItemMarker {
    public final ChatRoomMsgPresenter owner;

    public IconCallbackAdapter(ChatRoomMsgPresenter outer) {
        this.owner = outer;
    }

}
