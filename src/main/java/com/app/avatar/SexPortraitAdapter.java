/*
 * Lists ItemGroup rows, each holding a nested four-column grid of avatars built from the group's
 * items. Every bind creates a new PortraitHeadAdapter for the row's inner RecyclerView and routes
 * its head taps to this adapter's listener. The context field must be set before holders are
 * created, because each holder builds its grid layout manager from it.
 */
package com.app.avatar;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ChatUtils;
import app.model3.ItemGroup;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

public class SexPortraitAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ItemGroup> items = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds only the adapter of the row bound most recently.
     */
    public PortraitHeadAdapter headAdapter;

    public SexPortraitAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SexPortraitHolder sexPortraitHolder = (SexPortraitHolder) holder;
        final ItemGroup item = items.get(position);
        // Replacing the inner adapter on each bind drops the previous row's adapter when a holder
        // is recycled.
        headAdapter = new PortraitHeadAdapter();
        sexPortraitHolder.recyclerView.setAdapter(headAdapter);
        // Assigns the group's own list rather than a copy, so changes to item.items appear once
        // the inner adapter is notified.
        headAdapter.items = item.items;
        headAdapter.notifyDataSetChanged();
        headAdapter.listener = new PortraitHeadAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(String value) {
                if (listener == null) return;
                // The arguments map the group's title to sex, null to value and the tapped head's
                // value to type.
                listener.onPortraitClick(item.title,null,value);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.avatar_item_sex_portrait, parent, false);
        return new SexPortraitHolder(view);
    }

    public class SexPortraitHolder extends RecyclerView.ViewHolder{
        public RecyclerView recyclerView;
        public SexPortraitHolder(@NonNull View itemView) {
            super(itemView);
            LMTextView sexText = itemView.findViewById(R.id.sex_text);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            GridLayoutManager layoutManager = new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Left and right offsets are split so that neighbours add up to the full
                    // spacing. If 24 dp is 72 px, column 0 gets 72 and 18, column 1 gets 54 and
                    // 36, column 2 gets 36 and 54, and column 3 gets 18 and 72, which leaves 72 at
                    // both edges and between every pair of cells.
                    int total_spacing = DensityUtil.dpToPx(24.0F);
                    int column = 4;
                    int current_column = position%column;
                    outRect.left = total_spacing - current_column*total_spacing/column;
                    outRect.right = (current_column+1)*total_spacing/column;
                }
            });
        }
    }

    public interface OnPortraitClickListener{
        void onPortraitClick(String sex,String value,String type);
    }
    public OnPortraitClickListener listener;
}
