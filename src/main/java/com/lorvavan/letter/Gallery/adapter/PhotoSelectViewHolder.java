/*
 * Holder for an image cell in PhotoSelectAdapter. It keeps the thumbnail, the check icon and the
 * mask view, which the adapter toggles (mask enabled, icon visible) to show selection.
 */
package com.lorvavan.letter.Gallery.adapter;

import app.widget.ShapeImageView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

public class PhotoSelectViewHolder extends RecyclerView.ViewHolder{

    public ShapeImageView thumbView;
    public View checkIcon,maskView;

    public PhotoSelectViewHolder(@NonNull View itemView) {
        super(itemView);

        thumbView = itemView.findViewById(R.id.arl);
        checkIcon = itemView.findViewById(R.id.dhy);
        maskView = itemView.findViewById(R.id.dhx);
    }
}
