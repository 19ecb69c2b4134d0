/*
 * Handles a tap on one row of the host exit dialog's list. A tap on a row that is already
 * selected, whether by its view or by its item, is ignored. Otherwise a copy of the item is passed
 * to the outer dialog's selectItem.
 */
package com.lorvavan.audio.room.dialog;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final RoomExitHostDialog.MyAdapter adapter;
    public final RoomExitHostDialog.MyAdapter.MyViewHolder holder;
    public final RoomExitHostDialog.Item item;

    public ItemClickListener(RoomExitHostDialog.MyAdapter adapter, RoomExitHostDialog.MyAdapter.MyViewHolder holder, RoomExitHostDialog.Item item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (holder.contentView.isSelected()) {
            return;
        }

        RoomExitHostDialog.MyAdapter adapter = this.adapter;
        RoomExitHostDialog.Item item = this.item;

        // A null item leaves the click with no effect.
        if (item != null) {
            if (item.isSelected()) {
                return;
            }
            RoomExitHostDialog.Item copyItem = RoomExitHostDialog.Item.copyItem(item);
            adapter.outer.selectItem(copyItem);
        }
    }
}
