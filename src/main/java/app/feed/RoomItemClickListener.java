/*
 * Opens PagerActivity for a tapped Credential, together with the host's current profile; other
 * item types are ignored.
 */
package app.feed;

import app.session4.Credential;

public class RoomItemClickListener implements ItemViewHolderFactory.ItemListener {

    public final ProfileActivity room;

    public RoomItemClickListener(ProfileActivity room) {
        this.room = room;
    }

    @Override
    public void onSelect(Object itemData) {
        if (itemData instanceof Credential) {
            // This local variable shadows the field, hence this.room below.
            Credential room = (Credential) itemData;
            PagerActivity.launch(this.room, room, this.room.profile);
        }
    }
}
