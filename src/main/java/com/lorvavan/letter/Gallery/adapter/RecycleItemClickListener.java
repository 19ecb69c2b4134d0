/*
 * Click handler for an ImageRecycleAdapter card that toggles its entry in the adapter's shared
 * selection list. Removing renumbers the remaining entries from 1 in their width field and
 * refreshes their rows by stored position. Adding is refused with a toast once maxCount entries
 * are selected. The clicked card's check view is set directly, and the adapter's listener is then
 * called with -1.
 */
package com.lorvavan.letter.Gallery.adapter;

import app.live.config.ToastUtils;
import app.gallery.model.MediaEntry;
import app.resource.ResourceHelper;

import android.view.View;
import android.widget.Toast;

import com.lorvavan.live.R;

public class RecycleItemClickListener implements View.OnClickListener {
    public final ImageRecycleAdapter adapter;
    public final MediaEntry item;
    public final ImageRecycleAdapter.PhotoRecycleViewHolder holder;

    public RecycleItemClickListener(ImageRecycleAdapter adapter, MediaEntry item, ImageRecycleAdapter.PhotoRecycleViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedItems.contains(item)) {
            adapter.selectedItems.remove(item);
            int selectCount = 0;
            // Example: with A, B and C selected, clicking B leaves A = 1 and C = 2, and both rows
            // are refreshed.
            for (MediaEntry entry : adapter.selectedItems) {
                entry.width = ++selectCount;
                adapter.notifyItemChanged(entry.count);
            }
            holder.checkBox.setEnabled(false);
        } else {
            // With maxCount 3 and three selected, a fourth tap only shows the toast and returns
            // before the listener.
            if (adapter.selectedItems.size() >= adapter.maxCount) {
                ToastUtils.showToastText(adapter.context, ResourceHelper.getInstance().getFormattedString(R.string.fg, String.valueOf(adapter.maxCount)), Toast.LENGTH_SHORT);
                return;
            }
            //多选
            adapter.selectedItems.add(item);
            // The new entry takes the next order number, here the new selection size.
            item.width = adapter.selectedItems.size();
            holder.checkBox.setEnabled(true);
        }
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onViewIndexChanged(view, -1);
        }
    }
}
