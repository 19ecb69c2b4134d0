/*
 * Adapter for selectable image cards, allowing at most maxCount selections held in TaskQueue's
 * pendingTasks, the same list PhotoSelectAdapter uses. Binding tags the thumbnail with the entry's
 * title and loads the cover. It uses a RecycleThumbnailLoader on the thread pool or the view's
 * loadImage with an ImageLoadListener, as AppInfo.shouldDecodeLocally decides. It also shows
 * selection through the check view's enabled state and attaches RecycleItemClickListener to the
 * root and ImageClickListener to the container. removeSelectedItems deselects every listed entry
 * and refreshes those rows.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.DelegatingImageListener;
import app.gallery.data.TaskQueue;
import app.exec.ThreadPools;
import app.gallery.ImageClickListener;
import gallery.ImageLoadListener;
import app.chat.letter.RoundRectImageView;
import app.gallery.model.MediaEntry;
import app.util5.AppInfo;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ImageRecycleAdapter extends BaseRecyclerAdapter<MediaEntry, RecyclerView.ViewHolder> {

    public List<MediaEntry> selectedItems;
    public int maxCount;

    public final static int thumbWidth;
    public final static int thumbHeight;

    static {
        // Decodes an obfuscated string; the result is not kept.
        byte[] encoded = {-18, -85, -58, -95, -62, -108, -62, -91, -34, -91, -53, -93, -26, -94, -58, -74, -45, -93, -43};
        byte[] key = {-89, -58};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        // Decode target for RecycleThumbnailLoader: 140 by 165 dp in pixels.
        thumbWidth = DensityUtil.dpToPx(140.0F);
        thumbHeight = DensityUtil.dpToPx(165.0F);
    }

    public class PhotoRecycleViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView thumbView;
        public LMTextView checkBox;
        public FrameLayout container;
        public View rootView;


        public PhotoRecycleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.bgh);
            thumbView = itemView.findViewById(R.id.aqq);
            checkBox = itemView.findViewById(R.id.czh);
            ImageView iconView = itemView.findViewById(R.id.aon);
            container = itemView.findViewById(R.id.kf);
            LMTextView itemTextView = itemView.findViewById(R.id.czo);
        }
    }


    public ImageRecycleAdapter(Context context, List<MediaEntry> items, int maxCount) {
        super(context, items);
        this.maxCount = maxCount;
        selectedItems = TaskQueue.getInstance().pendingTasks;
    }

    /**
     * Walks the items by index and stops early once the selection is empty. Each entry removed is
     * refreshed at its index so its check view is redrawn. Selected entries that are not in items
     * stay selected.
     */
    public void removeSelectedItems() {
        for (int i = 0; i < items.size() && selectedItems.size() != 0; i++) {
            if (selectedItems.contains(items.get(i))) {
                selectedItems.remove(items.get(i));
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoRecycleViewHolder photoRecycleHoder = (PhotoRecycleViewHolder) holder;
        MediaEntry item = items.get(position);
        // The stored position lets RecycleItemClickListener refresh this row when it renumbers the
        // selection.
        item.count = photoRecycleHoder.getAdapterPosition();

        // RecycleThumbnailLoader compares this title tag before setting its bitmap.
        photoRecycleHoder.thumbView.setTag(item.title);
        if (AppInfo.shouldDecodeLocally()) {
            ThreadPools.execute2(new RecycleThumbnailLoader(this, item, photoRecycleHoder.thumbView));
        } else {
            // The remote path passes the entry and the bind-time position to ImageLoadListener,
            // wrapped together with the view in a DelegatingImageListener.
            photoRecycleHoder.thumbView.loadImage(item.coverUri == null ? "" : item.coverUri.toString(), R.drawable.ve, new DelegatingImageListener(photoRecycleHoder.thumbView, new ImageLoadListener(this, item, photoRecycleHoder.getAdapterPosition())));

        }

        // Both branches set the state because holders are reused and may carry the previous item's
        // look.
        if (selectedItems.contains(item)) {
            photoRecycleHoder.checkBox.setEnabled(true);
        } else {
            photoRecycleHoder.checkBox.setEnabled(false);
        }
        // New listeners are made on every bind so they capture the entry and holder currently
        // shown.
        photoRecycleHoder.rootView.setOnClickListener(new RecycleItemClickListener(this, item, photoRecycleHoder));
        // The container listener gets the position as of binding, not as of the click.
        photoRecycleHoder.container.setOnClickListener(new ImageClickListener(this, photoRecycleHoder.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.abc, parent, false);
        PhotoRecycleViewHolder viewHolder = new PhotoRecycleViewHolder(itemView);
        return viewHolder;
    }


}
