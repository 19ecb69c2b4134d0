/*
 * Holder for PhotoSelectAdapter's camera cell; it keeps no views, and the adapter sets its click
 * handler.
 */
package com.lorvavan.letter.Gallery.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PhotoCameraViewHolder extends RecyclerView.ViewHolder {
    public PhotoCameraViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
