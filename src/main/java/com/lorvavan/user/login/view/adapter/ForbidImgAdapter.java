/*
 * Shows at most three image URLs from the supplied list, each in a rounded image view, and binds a
 * ForbidImgClickListener for that position to every image. The list is kept by reference, so
 * changes to it are seen live, and the usual notify calls are needed after editing it.
 */
package com.lorvavan.user.login.view.adapter;

import app.widget.RoundRectImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import java.util.List;

public class ForbidImgAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> forbidImgUrls;
   
    public ForbidImgAdapter(Context context, List<String> forbidImgUrls) {
        this.context = context;
        this.forbidImgUrls = forbidImgUrls;
    }
    
    @Override
    public int getItemCount() {
        // Caps the count at 3: a list of 5 URLs shows only the first three, while a list of 2
        // shows both.
        return forbidImgUrls.size() <= 3 ? forbidImgUrls.size() : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mc, parent, false);
        return new ForbidImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForbidImgViewHolder viewHolder = (ForbidImgViewHolder) holder;
        // Bound positions stay below the capped count, so get() reaches index 2 at most.
        viewHolder.imageView.loadImageWithCallback(forbidImgUrls.get(position), 0, null);
        // A new listener is created on each bind, so a recycled view opens the URL for its current
        // position.
        viewHolder.imageView.setOnClickListener(new ForbidImgClickListener(this, position));
    }

    public class ForbidImgViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView imageView;

        public ForbidImgViewHolder(View itemView) {
            super(itemView);
            // imageView is null if the inflated layout has no view with this id.
            imageView = itemView.findViewById(R.id.abc);
        }
    }
}
