/*
 * Click handler for one grade entry in a popup list. It dismisses the popup, makes the item the
 * GiftSendPanel's selected grade, shows the item's count, re-indexes the panel's current item and
 * notifies the panel's ChatGiftObservable listener. The panel is reached by casting the owner
 * adapter's target, so that target must be a GiftSendPanel.
 */
package chat.gift.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.bridge.ListenerAdapter;

import app.model6.GiftItem;

import app.model6.ItemInfo;

import gift.ChatGiftObservable;

import chat.gift.panel.GiftSendPanel;

import java.util.List;

public class GiftItemClickListener implements View.OnClickListener {

    public final ListenerAdapter owner;
    public final GiftItem selectedItem;
    public final PopupWindow popup;

    public GiftItemClickListener(ListenerAdapter owner, GiftItem selectedItem, PopupWindow popup) {
        super();
        this.owner = owner;
        this.selectedItem = selectedItem;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        ListenerAdapter handler = this.owner;
        if (handler != null) {
            GiftItem item = this.selectedItem;
            PopupWindow window = this.popup;
            // The cast runs before the item null check, so a target that is not a GiftSendPanel
            // throws ClassCastException even when no item was passed.
            GiftSendPanel sendPanel = (GiftSendPanel) handler.target;
            String tag = GiftSendPanel.logTag;
            if (window != null) {
                window.dismiss();
            }
            if (item != null) {
                sendPanel.selectedGrade = item;
                sendPanel.priceText.setAppText(String.valueOf(item.count));
                View arrowView = sendPanel.priceBox;
                int i = 0;
                arrowView.setSelected(false);
                ChatGiftObservable.GiftBase selection = sendPanel.currentItem;
                if (selection != null) {
                    List<GiftItem> items = null;
                    if (selection instanceof ItemInfo) {
                        items = ((ItemInfo) selection).tags;
                    }
                    selection.setSelectedItem(item);
                    if (items != null) {
                        int size = items.size();
                        // The index is counted from the end of the tag list: with 4 tags and a
                        // match at position 1, setIndex receives 3. Each matching count calls
                        // setIndex, so the last match wins.
                        for (; i < size; i++) {
                            if (items.get(i).count == item.count) {
                                sendPanel.currentItem.setIndex(size - i);
                            }
                        }
                    }
                }
                ChatGiftObservable selector = sendPanel.listener;
                if (selector != null) {
                    // The listener is told about the current item even when it is null, which
                    // happens when the panel had no item selected.
                    selector.onItemChanged(sendPanel.currentItem);
                }
            }
        }
    }
}
