/*
 * A RecyclerView adapter that also acts as its own click listener. The click handler tells clicked
 * views apart by the type of their tag: an Integer, or a String that carries a path.
 */
package com.lorvavan.user.login.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AppealUploadImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Integer tags are checked first; a view whose tag is neither an Integer nor a String
        // falls through with no effect.
        if (tag instanceof Integer) {
            throw null;
        }
        if (tag instanceof String) {
            String path = (String) tag;
            throw null;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder() {
            super(null);
        }
    }
}
