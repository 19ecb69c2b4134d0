/*
 * Feeds a recycler list of whisper conversations from an EntryStore, drawing each entry as avatar,
 * nickname, label and a badge driven by the entry's priority. The store is set from outside after
 * construction, and until then the list shows zero rows. Row clicks go to a ClickHandler built
 * from this adapter and the bound item.
 */
package com.lorvavan.audio.room.whisper;

import app.media.SortableNode;
import app.media.EntryStore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.bridge.ClickHandler;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class RoomWhisperAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * Callback for a tapped entry; this class stores it, and the click handler built in
     * onBindViewHolder receives this adapter rather than the callback itself.
     */
    public Consumer<SortableNode> itemClickListener;

    public EntryStore dataSource;

    public RoomWhisperAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null store counts as zero rows, so the adapter can be attached before its data
        // arrives.
        if (dataSource != null) {
            return dataSource.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomWhisperViewHolder viewHolder = (RoomWhisperViewHolder) holder;
        // An entry read as null is skipped entirely, which leaves the recycled row showing
        // whatever it was last bound to.
        SortableNode item = dataSource.get(position);
        if (item != null) {
            viewHolder.itemView.setOnClickListener(new ClickHandler(this, item, 2));
            //设置头像和昵称
            viewHolder.avatar.loadImage(item.info.avatarUrl, R.drawable.uy, null);
            viewHolder.nicknameText.setText(item.info.nickname);
            viewHolder.messageText.setText(item.getLabel());
            // The badge has three cases. Priority 0 hides it. Priority 100 or more shows a fixed
            // text in a wider 26x18 dp box. Anything else, including negative values, shows the
            // number itself in an 18x18 dp box, e.g. priority 7 shows "7".
            if (item.getPriority() == 0) {
                viewHolder.badgeText.setVisibility(View.GONE);
            } else if (item.getPriority() >= 100) {
                viewHolder.badgeText.setVisibility(View.VISIBLE);
                byte[] key = {-52, -28};
                byte[] bytes = {};
                for(int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                    if(j >= key.length) j = 0;
                    bytes[i] ^= key[j];
                }
                viewHolder.badgeText.setText(new String(bytes, StandardCharsets.UTF_8));
                viewHolder.badgeText.getLayoutParams().width = DensityUtil.dpToPx(26.0F);
                viewHolder.badgeText.getLayoutParams().height = DensityUtil.dpToPx(18.0F);
            } else {
                viewHolder.badgeText.setVisibility(View.VISIBLE);
                viewHolder.badgeText.setText("" + item.getPriority());
                viewHolder.badgeText.getLayoutParams().width = DensityUtil.dpToPx(18.0F);
                viewHolder.badgeText.getLayoutParams().height = DensityUtil.dpToPx(18.0F);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        return new RoomWhisperViewHolder(LayoutInflater.from(context).inflate(R.layout.nc, parent, false));
    }

}
