/*
 * Adapter for a photo picker whose list mixes a camera cell (a CameraItem) with image entries.
 * getItemViewType maps each position to 1 or 2, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder sets the camera click handler or binds the image. Image cells
 * get the cover URI as a tag, a placeholder and a background load task. Their selected look comes
 * from TaskQueue's pendingTasks, the list ImageRecycleAdapter also uses.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.actions.SwitchClickListener;
import app.gallery.data.TaskQueue;
import app.exec.ThreadPools;
import app.gallery.PhotoSelectClickListener;
import model.CameraItem;
import app.gallery.model.MediaEntry;
import app.util5.DensityUtil;

import com.lorvavan.live.R;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A quarter of the screen width, so four cells fill one row.
     */
    public final static int columnWidth = DensityUtil.getScreenWidth() / 4;
    public final static int thumbSize = columnWidth;

    public interface OnPhotoSelectListener {
    }

    public final Context context;
    public final List<Object> items;
    public final int viewMode;
    public final OnPhotoSelectListener listener;
    public List<MediaEntry> selectedItems;

    public PhotoSelectAdapter(Context context, List<Object> items, int viewMode, OnPhotoSelectListener listener) {
        this.context = context;
        this.items = items;
        this.viewMode = viewMode;
        this.listener = listener;
        this.selectedItems = TaskQueue.getInstance().pendingTasks;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 1: camera entry, 2: image
    @Override
    public int getItemViewType(int position) {
        // Anything that is not a CameraItem, including objects that are not MediaEntry, is typed
        // as an image cell.
        Object item = items.get(position);
        if (item instanceof CameraItem) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoCameraViewHolder) {
            holder.itemView.setOnClickListener(new SwitchClickListener(this, 5));
        } else if (holder instanceof PhotoSelectViewHolder) {
            PhotoSelectViewHolder viewHolder = (PhotoSelectViewHolder) holder;

            final Object object = items.get(position);
            // Non-MediaEntry objects get an image holder but stay unbound, keeping whatever the
            // reused holder last showed.
            if (object instanceof MediaEntry) {
                MediaEntry item = (MediaEntry) object;
                viewHolder.thumbView.setTag(item.coverUri);
                // The placeholder goes in before the background task starts, so a reused cell does
                // not show the old picture.
                viewHolder.thumbView.setImageResource(R.drawable.ve);

                ThreadPools.execute2(new androidx.constraintlayout.motion.widget.a_2(item, viewHolder, 12));
                // Selected look is the mask enabled plus the check icon shown. Both are reset in
                // the other branch because holders are reused.
                if (selectedItems.contains(item)) {
                    viewHolder.maskView.setEnabled(true);
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.maskView.setEnabled(false);
                    viewHolder.checkIcon.setVisibility(View.GONE);
                }

                // A new PhotoSelectClickListener per bind captures the entry and holder now shown.
                viewHolder.itemView.setOnClickListener(new PhotoSelectClickListener(this, item, viewHolder));
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for a CameraItem; every other value gets the image
        // layout.
        if (viewType == 1) {
            View cameraView = LayoutInflater.from(context).inflate(R.layout.mi, parent, false);
            return new PhotoCameraViewHolder(cameraView);
        } else {
            View selectView = LayoutInflater.from(context).inflate(R.layout.mj, parent, false);
            return new PhotoSelectViewHolder(selectView);
        }
    }


}
