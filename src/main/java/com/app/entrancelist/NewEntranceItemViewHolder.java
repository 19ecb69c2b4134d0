/*
 * Looks up a row's five views once, when the holder is created, so EntranceItemAdapter can reuse
 * them on every bind.
 */
package com.app.entrancelist;

import app.widget.ImageView2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

public class NewEntranceItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView2 avatarView ;
    public final LMAppCompatTextView nameView ;
    /**
     * Receives the row's click listener on each bind.
     */
    public ConstraintLayout rootLayout;

    /**
     * Shown or hidden on each bind; iconView gets an image only when it is shown.
     */
    public LinearLayoutCompat badgeLayout;
    public ImageView2 iconView;

    public NewEntranceItemViewHolder(@NonNull View v) {
        super(v);
        avatarView = v.findViewById(R.id.aog);
        nameView = v.findViewById(R.id.cuf);
        rootLayout = v.findViewById(R.id.nw);

        badgeLayout = v.findViewById(R.id.awv);
        iconView = v.findViewById(R.id.aww);
    }


}
