/*
 * A RecyclerView adapter whose rows are inflated from one layout. Each row is wrapped in a holder
 * that looks up an ImageView2, an LMTextView and a FrameLayout once, so binding can reuse those
 * views without searching the row again.
 */
package com.lorvavan.user.login.view.adapter;

import app.widget.ImageView2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class MainLoginTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mm, parent, false);
        return new MainLoginTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= 0) {
            throw null;
        }
    }

    @Override
    public long getItemId(int position) {

        throw null;
    }

    @Override
    public int getItemCount() {

        throw null;
    }

    /**
     * Being static, the holder keeps no reference to the adapter, and its three views are resolved
     * once for each inflated row.
     */
    public static class MainLoginTypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView2 avatarView;
        public final LMTextView titleText;
        public final FrameLayout frameLayout;

        public MainLoginTypeViewHolder(View view) {
            super(view);
            // Any of these fields is null if the layout has no view with the matching id.
            frameLayout = view.findViewById(R.id.zw);
            avatarView = view.findViewById(R.id.ajs);
            titleText = view.findViewById(R.id.cwg);
        }
    }
}
