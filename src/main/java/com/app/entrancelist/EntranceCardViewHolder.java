/*
 * Holds one card row's title and inner list, setting the inner list up once per holder as a
 * vertical linear list.
 */
package com.app.entrancelist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

public class EntranceCardViewHolder extends RecyclerView.ViewHolder {

    public final LMAppCompatTextView titleView;
    public final RecyclerView recyclerView;
    /**
     * Stays null until EntranceCardAdapter first binds this holder.
     */
    public EntranceItemAdapter itemAdapter;

    public EntranceCardViewHolder(Context context, @NonNull View v) {
        super(v);
        titleView = v.findViewById(R.id.csn);
        recyclerView = v.findViewById(R.id.ccp);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Without an item animator and nested scrolling, rebinding does not animate and the inner
        // list does not scroll on its own.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
    }

}
