/*
 * Shows a vertical list of named groups, one row per BannerListener in tags. Each row has a title
 * and a TagFlowLayout with its own BannerAdapter. That nested adapter is created once per view
 * holder and refilled on every bind with the group's userModuleItems. The group itself becomes the
 * nested adapter's click listener. The same callback and context given to this adapter are passed
 * to every nested adapter.
 */
package com.lorvavan.user.adapter;

import app.widget.TagFlowLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import app.banner3.BannerAdapter;

public class TagAdapter extends RecyclerView.Adapter {

    public host.BannerHost callback;
    /**
     * Callers fill this list directly; a null entry is allowed and shows an empty row. Callers
     * must notify the adapter themselves after changing it.
     */
    public List<model.BannerListener> tags = new ArrayList<>();
    public Context context;

    public TagAdapter(host.BannerHost callback, Context context){
        this.callback = callback;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        model.BannerListener user_module = tags.get(position);
        // Recycled holders still carry the previous group's items and listener, so a null group
        // must clear both, or the old tags would show under an empty title.
        if(user_module == null) {
            groupViewHolder.titleView.setAppText("");
            BannerAdapter adapter = groupViewHolder.tagAdapter;
            adapter.clickListener = null;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }else {
            groupViewHolder.titleView.setAppText(user_module.listName);
            BannerAdapter adapter = groupViewHolder.tagAdapter;
            List<model.UserModuleItem> items = user_module.userModuleItems;
            adapter.clickListener = user_module;
            // Clearing before adding keeps a reused holder from piling the new group's items onto
            // the old ones; a null item list leaves the row with no tags.
            adapter.items.clear();
            if (items != null) {
                adapter.items.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(ChatUtils.inflate(parent, R.layout.ti, parent, false));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public LMTextView titleView;
        public TagFlowLayout tagRecyclerView;
        public app.banner3.BannerAdapter tagAdapter;
        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ael);
            tagRecyclerView = itemView.findViewById(R.id.aap);
            // Each holder gets its own nested adapter, so rows never share an item list.
            tagAdapter = new app.banner3.BannerAdapter(callback, context);
            tagRecyclerView.setAdapter(tagAdapter);
        }

    }
}
