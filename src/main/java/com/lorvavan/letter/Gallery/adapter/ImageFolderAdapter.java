/*
 * Adapter for the list of image folders. Each row shows the entry's path as the name and a count
 * text formatted from the entry's type, plus a cover thumbnail. Binding puts in a placeholder,
 * then hands a FolderThumbnailLoader to the thread pool, which decodes off the main thread and
 * posts the bitmap back through FolderThumbnailSetter. Taps on a row's selection frame go to the
 * base listener with the holder's current adapter position.
 */
package com.lorvavan.letter.Gallery.adapter;

import app.widget.AsyncImageView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.exec.ThreadPools;
import app.gallery.model.MediaEntry;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageFolderAdapter extends BaseRecyclerAdapter<MediaEntry, RecyclerView.ViewHolder> {

    /**
     * Square thumbnail edge of 60 dp converted to pixels, used by FolderThumbnailLoader for both
     * width and height.
     */
    public final static int thumbSize = DensityUtil.dpToPx(60.0F);


    public class PhotoFolderViewHolder extends RecyclerView.ViewHolder {

        public AsyncImageView thumbView;
        public LMTextView nameView;
        public LMTextView countView;
        public FrameLayout selectFrame;

        public PhotoFolderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.cul);
            countView = itemView.findViewById(R.id.cxx);
            thumbView = itemView.findViewById(R.id.apg);
            selectFrame = itemView.findViewById(R.id.kf);

        }
    }

    public ImageFolderAdapter(Context context, List<MediaEntry> items) {
        super(context, items);
        Collections.synchronizedList(new LinkedList<MediaEntry>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoFolderViewHolder photoHolder = (PhotoFolderViewHolder) holder;

        final MediaEntry item = items.get(position);
        photoHolder.nameView.setAppText(item.path);
        photoHolder.countView.setAppText(String.format(ResourceHelper.getInstance().getString(R.string.aoq), item.type));

        // The placeholder goes in first so a recycled row does not keep the previous folder's
        // cover while the new one decodes.
        photoHolder.thumbView.setImageResource(R.drawable.ve);
        ThreadPools.execute2(new FolderThumbnailLoader(this, item, photoHolder));
        // The handler is attached only if a listener exists at bind time; rows bound before it is
        // assigned get no click handling until they are bound again.
        if (itemClickListener != null) {
            photoHolder.selectFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects any moves since the row
                    // was bound.
                    itemClickListener.onViewIndexChanged(v, photoHolder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = inflater.inflate(R.layout.aay, parent, false);
        return new PhotoFolderViewHolder(itemView);
    }


}
