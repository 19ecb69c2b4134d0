/*
 * RecyclerView adapter whose rows inflate one item layout and keep an icon image view and a text
 * view found in it. onCreateViewHolder wraps each inflated view in a MyViewHolder, and
 * onBindViewHolder casts the holder back to that type.
 */
package com.lorvavan.audio.room.max.presenter.ambientsound;

import app.widget.ServerImageView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ChatUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class AmbientSoundAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.nx, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder, whatever the
        // view type.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        throw null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ServerImageView icon;
        public LMTextView textView;

        /**
         * Both child views are looked up once when the holder is created, so binding a recycled
         * row does not repeat findViewById.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.aig);
            textView = itemView.findViewById(R.id.qv);
        }
    }

}
