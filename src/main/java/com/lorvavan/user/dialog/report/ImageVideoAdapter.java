/*
 * A RecyclerView adapter that also serves as the click listener for its item views. A click is
 * handled only when the clicked view's tag is a CoverItem, and the view's id selects which of
 * three branches runs.
 */
package com.lorvavan.user.dialog.report;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import cover.CoverItem;

public class ImageVideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vhl = (ViewHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // instanceof is false for a null tag, so untagged views return here too, and the cast
        // below cannot fail.
        if(! (tag instanceof CoverItem)){
            return;
        }
        CoverItem item = (CoverItem) tag;
        // Ids other than these three fall through and do nothing.
        if (v.getId() == R.id.amm) {
            if(item != null){
                throw null;
            }
        } else if (v.getId() == R.id.amg) {
            throw null;
        } else if (v.getId() == R.id.bzf) {
            throw null;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder() {
            super(null);
        }
    }

}
