/*
 * Binds each StickerItemData to a reused StickerItemView and picks a status code from whether it
 * matches the selected sticker, the view's previous status and the download manager's state. The
 * badge and label views are hidden on every bind.
 */
package app.effects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvavan.show.pages.photo.camera.face.StickerBean;

import app.stickers.StickerItemView;
import app.stickers.StickerItemData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.download2.DownloadManager2;

public class StickerListAdapter extends BaseAdapter {
    /**
     * Matched against items by both id and url; null means no sticker is selected.
     */
    public StickerBean selectedSticker;
    public List<StickerItemData> items = new ArrayList<>();
    public Context context;

    public StickerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new StickerItemView(context);
        }
        StickerItemData itemData = items.get(position);
        StickerItemView itemView = (StickerItemView) convertView;
        itemView.setupView(itemData);
        // A sticker counts as selected only when both id and url equal the selected one's;
        // TextUtils.equals treats two nulls as equal.
        if (selectedSticker != null && TextUtils.equals(itemData.id, selectedSticker.id) && TextUtils.equals(itemData.url, selectedSticker.url)) {
            itemView.setStatus((byte) 5);
        } else if (5 == itemView.getStatus()) {
            itemView.setStatus((byte) 1);
        } else {
            Context appContext = DownloadManager2.appContext;
            DownloadManager2 downloadManager2 = DownloadManager2.DownloadManagerHolder.INSTANCE;
            // Status 1 also applies when the item is already downloaded under its id, or when its
            // id equals a fixed decoded string.
            if (downloadManager2.isDownloaded(itemData.url, decode(new byte[]{89, 14, 67, 25, 65, 31, 88, 41, 88, 25}, new byte[]{42, 122}), itemData.id, false) || TextUtils.equals(decode(new byte[]{62}, new byte[]{14, -56}), itemData.id)) {
                itemView.setStatus((byte) 1);
            } else if (4 == itemView.getStatus() && downloadManager2.hasTask(itemData.url)) {
                itemView.setStatus((byte) 4);
            } else if (3 == itemView.getStatus()) {
                itemView.setStatus((byte) 3);
            } else {
                itemView.setStatus((byte) 2);
            }
        }
        // Hidden on every bind, so a recycled view shows no badge or label left from an earlier
        // item.
        itemView.badgeView.setVisibility(View.INVISIBLE);
        itemView.labelView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    // XOR-decodes an obfuscated string with a repeating mask
    private static String decode(byte[] data, byte[] mask) {
        // The mask index wraps to 0 at the mask length, and the caller's array is changed in
        // place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
