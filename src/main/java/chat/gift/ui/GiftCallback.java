/*
 * Callback contract with one method for gift events and one for gift selection.
 */
package chat.gift.ui;

import app.model6.ItemInfo;

public interface GiftCallback {

    void onGiftEvent(short type, int id, String text);

    void onGiftSelected(ItemInfo info, int action);

}
