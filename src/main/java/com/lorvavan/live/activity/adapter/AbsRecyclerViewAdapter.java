/*
 * Base adapter for recycler lists that gives subclasses a bitmap-load callback slot and a
 * visibility policy; setPageType does nothing unless a subclass overrides it.
 */
package com.lorvavan.live.activity.adapter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.card.action.VisibilityCheck;

import app.feed2.LiveBulletin;

abstract public class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BitmapLoadListener itemClickListener;
    /**
     * The default policy reports the list as always visible until a caller replaces it.
     */
    public VisibilityCheck loadPolicy = new VisibilityCheck() {

        @Override
        public boolean isVisibleToUser() {
            return true;
        }
    };

    public void setPageType(int pageType) {
        //donothing
    }


    public interface BitmapLoadListener {
        void onBitmapLoaded(@Nullable LiveBulletin livebulletin, @Nullable Bitmap bitmap, int position);
    }
}
