/*
 * Grid adapter for picking images in four columns, in single or multiple choice. Binding tags the
 * thumbnail with the cover URI and the row with the entry. It then loads the cover through a
 * GridThumbnailLoader on the thread pool or through the view's own loadImage, as
 * AppInfo.shouldDecodeLocally decides. Row clicks add or remove entries in TaskQueue's failedTasks
 * list, renumber the selection order in each entry's width field, and refresh rows using the
 * position stored in each entry's count field.
 */
package com.lorvavan.letter.Gallery.adapter;

import app.widget.AsyncImageView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.live.config.ToastUtils;
import app.gallery.data.TaskQueue;
import app.exec.ThreadPools;
import app.gallery.model.MediaEntry;
import app.resource.ResourceHelper;
import app.util5.AppInfo;
import app.util5.DensityUtil;

import com.lorvavan.live.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageGridApter extends BaseRecyclerAdapter<MediaEntry, RecyclerView.ViewHolder> {
    /**
     * A quarter of the screen width; a 1080 px wide screen gives 270 px. It is used as both decode
     * width and height.
     */
    public final static int columnWidth = DensityUtil.getScreenWidth() / 4;
    public List<MediaEntry> selectedItems;
    public boolean singleChoice;
    public int maxCount;

    public final static int thumbSize = columnWidth;

    public static class GridViewHolder extends RecyclerView.ViewHolder {

        public AsyncImageView thumbView;
        public View checkBox;
        public View rootView;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            thumbView = itemView.findViewById(R.id.aqq);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            checkBox = itemView.findViewById(R.id.dhx);
        }
    }

    public ImageGridApter(Context context, List<MediaEntry> items, boolean singleChoice, int maxCount) {
        super(context, items);
        this.singleChoice = singleChoice;
        this.maxCount = maxCount;
        selectedItems = Collections.synchronizedList(new LinkedList<MediaEntry>());
        // The selection is the shared TaskQueue list, so other code holding that list sees the
        // same selected entries.
        this.selectedItems = TaskQueue.getInstance().failedTasks;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridViewHolder gridHolder = (GridViewHolder) holder;

        final MediaEntry item = items.get(position);
        // Records the row position on the entry, so the click handler can later refresh this row
        // by position when renumbering.
        item.count = gridHolder.getAdapterPosition();
        // GridThumbnailLoader compares against this tag to discard a decode that finishes after
        // the holder was rebound.
        gridHolder.thumbView.setTag(item.coverUri);
        gridHolder.thumbView.setImageResource(R.drawable.ve);
        if (AppInfo.shouldDecodeLocally()) {
            ThreadPools.execute2(new GridThumbnailLoader(this, item, gridHolder));
        } else {
            // A null cover URI is passed as an empty string, with the placeholder as fallback.
            gridHolder.thumbView.loadImage(item.coverUri == null ? "" : item.coverUri.toString(), R.drawable.ve);
        }

        if (singleChoice) {
            gridHolder.checkBox.setVisibility(View.GONE);
        } else {
            // The check view's enabled state marks whether the entry is in the selection.
            gridHolder.checkBox.setEnabled(selectedItems.contains(item));
        }

        // The click listener made in onCreateViewHolder reads the entry from this tag, so one
        // listener per holder serves every item later bound to it.
        holder.itemView.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.aba, parent, false);

        final GridViewHolder gridHolder = new GridViewHolder(itemView);

        gridHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on a row not yet bound carry no entry tag and are ignored.
                if (view.getTag() instanceof MediaEntry) {
                    MediaEntry item = (MediaEntry) view.getTag();
                    // Deselect: remove the entry, then renumber the rest from 1 in list order and
                    // refresh each. Example: with A, B and C selected, removing B gives A = 1 and
                    // C = 2.
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                        int selectCount = 0;
                        for (MediaEntry entry : selectedItems) {
                            entry.width = ++selectCount;
                            notifyItemChanged(entry.count);
                        }
                        notifyItemChanged(gridHolder.getAdapterPosition());
                    } else if (!singleChoice) {
                        // At the limit the tap only shows a toast with maxCount and returns, so
                        // the listener is not called.
                        if (selectedItems.size() >= maxCount) {
                            ToastUtils.showToastText(context, ResourceHelper.getInstance().getFormattedString(R.string.fg, String.valueOf(maxCount)), Toast.LENGTH_SHORT);
                            return;
                        }
                        //多选
                        selectedItems.add(item);
                        // The new entry takes the next order number; with two already selected it
                        // becomes 3.
                        item.width = selectedItems.size();
                        notifyItemChanged(gridHolder.getAdapterPosition());
                    }
                    if (itemClickListener != null) {
                        // -1 is passed in place of a position.
                        itemClickListener.onViewIndexChanged(view, -1);
                    }

                }
            }
        });
        return gridHolder;
    }


}
