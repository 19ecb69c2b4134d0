/*
 * Base holder for LMRecyclerViewAdapter: bindItem turns a payload list into one onBindItem call
 * per payload, e.g. two payloads give two calls, and a null or empty list gives one call with a
 * null payload.
 */
package com.lorbenix.lmrecyclerviewcomponent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class LMRecyclerViewHolder extends RecyclerView.ViewHolder {
    public LMRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindItem(int position, int viewType, Object data, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            for (int i = 0; i < payloads.size(); i++) {
                onBindItem(position, viewType, data, payloads.get(i));
            }
        } else {
            onBindItem(position, viewType, data, null);
        }
    }

    public abstract void onBindItem(int position, int viewType, Object data, Object payload);
}
