/*
 * Shows a list of ItemInfo emotions, with each row loading emotion.title into an icon and
 * emotion.label into a name image; a click listener is built on each bind, and items at level 1
 * are dimmed.
 */
package com.lorvavan.live.activity.adapter;

import app.widget.AsyncImageView;
import app.widget.ShapeImageView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.bridge.ChatUtils;

import app.feed2.ListenerMarker;
import app.feed2.ItemInfo;

import java.util.List;

public class AudioEmotionAdapter extends RecyclerView.Adapter {

    public List<ItemInfo> emotions;
    public ListenerMarker clickListener;

    public AudioEmotionAdapter(ListenerMarker clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows; onBindViewHolder assumes the list is set whenever the count
        // is positive.
        return emotions == null ? 0 : emotions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmotionViewHolder viewHolder = (EmotionViewHolder) holder;
        ItemInfo emotion = emotions.get(position);
        viewHolder.emotionIcon.loadImage(emotion.title, R.drawable.df);
        // Level 1 counts as isUnlock and draws the icon at half opacity, while any other level
        // draws it opaque; both branches set alpha, so recycled holders do not keep the old value.
        boolean isUnlock = (emotion.level == 1);
        viewHolder.emotionName.loadImageWithCallback(emotion.label, 0, null);
        if (isUnlock) {
            viewHolder.emotionIcon.setAlpha(0.5f);
        } else {
            viewHolder.emotionIcon.setAlpha(1f);
        }

        // A new listener on each bind captures the current item, position and flag, so a recycled
        // holder never fires for its old row.
        viewHolder.emotionIcon.setOnClickListener(new AudioEmotionClickListener(this, isUnlock, emotion, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.abv, parent, false);
        return new EmotionViewHolder(view);
    }

    public static class EmotionViewHolder extends RecyclerView.ViewHolder {
        public AsyncImageView emotionIcon;
        public ShapeImageView emotionName;

        public EmotionViewHolder(View inflate) {
            super(inflate);
            emotionIcon = inflate.findViewById(R.id.cdn);
            emotionName = inflate.findViewById(R.id.ayy);
        }
    }
}
