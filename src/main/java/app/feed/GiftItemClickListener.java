/*
 * Opens the gift preview screen for a tapped NamedItem, passing the whole gift list, after
 * reporting a count event.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;

import app.exposure.EventReporter;
import app.session4.NamedItem;

public class GiftItemClickListener implements ItemViewHolderFactory.ItemListener {

    public final ProfileActivity room;
    public final List gifts;

    public GiftItemClickListener(ProfileActivity room, List gifts) {
        this.room = room;
        this.gifts = gifts;
    }

    @Override
    public void onSelect(Object itemData) {
        if (itemData instanceof NamedItem) {
            NamedItem gift = (NamedItem) itemData;
            EventReporter.saveCounts(8, 403);
            // The cast throws ClassCastException unless the list given to the constructor is an
            // ArrayList.
            BannerPreviewActivity.launch(room, gift, (ArrayList) gifts);
        }
    }
}
