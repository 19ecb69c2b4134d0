package com.lorvavan.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

/**
 * The card for list items of a type that this version doesn't know: an empty view that takes no
 * room, so the rest of the list lays out as if the item were not there.
 */
public class UndefinedTypeCard extends BaseCard {

    public static class UndefinedTypeHolder extends RecyclerView.ViewHolder {
        public UndefinedTypeHolder(View v) {
            super(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
        View v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        v.setVisibility(View.GONE);
        v.setTag(R.id.kc, this);
        return new UndefinedTypeHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
    }
}
