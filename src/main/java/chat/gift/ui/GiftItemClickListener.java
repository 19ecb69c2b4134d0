package chat.gift.ui;

import android.view.View;
import android.widget.PopupWindow;

import helpers.NodeData;

import app.model6.GiftItem;

import app.model6.ItemInfo;

import giftselect.GiftSelector;

import chat.gift.panel.GiftSendPanel;

import java.util.List;

public class GiftItemClickListener implements View.OnClickListener {

    public final GiftItemHandler owner;
    public final GiftItem selectedItem;
    public final PopupWindow popup;

    public GiftItemClickListener(GiftItemHandler owner, GiftItem selectedItem, PopupWindow popup) {
        super();
        this.owner = owner;
        this.selectedItem = selectedItem;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        GiftItemHandler handler = this.owner;
        if (handler != null) {
            GiftItem item = this.selectedItem;
            PopupWindow window = this.popup;
            GiftSendPanel sendPanel = (GiftSendPanel) ((NodeData) handler).target;
            String tag = GiftSendPanel.logTag;
            if (window != null) {
                window.dismiss();
            }
            if (item != null) {
                sendPanel.selectedItem = item;
                sendPanel.countView.setAppText(String.valueOf(item.count));
                View arrowView = sendPanel.arrowView;
                int i = 0;
                arrowView.setSelected(false);
                GiftSelector.Selection selection = sendPanel.selection;
                if (selection != null) {
                    List<GiftItem> items = null;
                    if (selection instanceof ItemInfo) {
                        items = ((ItemInfo) selection).items;
                    }
                    selection.select(item);
                    if (items != null) {
                        int size = items.size();
                        for (; i < size; i++) {
                            if (items.get(i).count == item.count) {
                                sendPanel.selection.setIndex(size - i);
                            }
                        }
                    }
                }
                GiftSelector selector = sendPanel.selector;
                if (selector != null) {
                    selector.apply(sendPanel.selection);
                }
            }
        }
    }
}
