/*
 * Shows a list of ColorTheme entries as square cards in a RecyclerView. onCreateViewHolder
 * inflates each card and its holder sizes it; onBindViewHolder fills the title from icon and the
 * cover from thumbnail, paints a left-to-right gradient background, and attaches a fresh click
 * listener. Every listener the adapter creates reads and updates the same lastClickTime, so
 * throttling covers taps on all cards together.
 */
package com.lorvavan.user.social.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

import app.resource.ResourceHelper;
import app.theme.model.ColorTheme;
import app.util5.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SocialPlaygroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    public static final int cardHeight;
    /**
     * Time of the last accepted click, passed to CommonsSDK.isFastClick and then overwritten by
     * each SocialPlaygroundClickListener, so quick taps on different cards share one throttle.
     */
    public long lastClickTime;

    /**
     * Both getItemCount and onBindViewHolder accept a null list, reporting zero items and skipping
     * binding.
     */
    public ArrayList<ColorTheme> items;

    static {
        cardHeight = 0;
        DensityUtil.dp2px(113.0F);
    }

    public SocialPlaygroundAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position at or beyond the list size returns without binding, as does a null holder.
        if (holder == null || items == null || position >= items.size()) {
            return;
        }
        if (holder instanceof SocialPlaygroundEntryViewHolder) {
            SocialPlaygroundEntryViewHolder entryHolder = (SocialPlaygroundEntryViewHolder) holder;
            ColorTheme item = items.get(position);
            if (item != null) {
                entryHolder.titleText.setAppText(item.icon);
                entryHolder.coverImage.setImageURI(item.thumbnail);

                // Both gradient stops start as the same resource color, giving a flat fill; only
                // an item with exactly two colors overrides them, so one with three colors keeps
                // the default.
                int[] colors = { ResourceHelper.getInstance().getColor(R.color.lk),
                        ResourceHelper.getInstance().getColor(R.color.lk)};
                List<Integer> taskColors = item.colors;
                if (taskColors != null && taskColors.size() == 2) {
                    colors[0] = taskColors.get(0);
                    colors[1] = taskColors.get(1);
                }
                // LEFT_RIGHT puts colors[0] at the left edge and colors[1] at the right.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                entryHolder.background.setBackground(drawable);

                // A new listener on each bind captures this item, so a recycled view always clicks
                // through to the item it currently shows.
                SocialPlaygroundClickListener clickListener = new SocialPlaygroundClickListener(this, item);
                entryHolder.itemView.setOnClickListener(clickListener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ne, parent, false);
        return new SocialPlaygroundEntryViewHolder(view);
    }

    /**
     * {@link SocialPlaygroundAdapter#items} item holder view
     */
    public static class SocialPlaygroundEntryViewHolder extends RecyclerView.ViewHolder {

        public LMTextView titleText;
        public SimpleDraweeView coverImage;
        public View background;

        public SocialPlaygroundEntryViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.acb);
            LMTextView subtitleText = itemView.findViewById(R.id.acc);
            coverImage = itemView.findViewById(R.id.abz);
            background = itemView.findViewById(R.id.ll_bottom);

            // Width and height are both set to BaseCard.itemSize, keeping the card square; if the
            // inflated view has no layout params yet, new WRAP_CONTENT params are created only to
            // carry these sizes.
            int size = BaseCard.itemSize;
            int height = cardHeight;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = size;
            lp.height = size;
            itemView.setLayoutParams(lp);
        }
    }
}
