/*
 * Lays out each day of the check-in calendar. The layout for a day is chosen by how many reward
 * entries its section holds. getItemViewType maps 1, 2 or 3 entries to view types 1, 2 and 3. A
 * null, empty or larger section gets RecyclerView's default type 0, and onCreateViewHolder routes
 * that type to the single-entry layout. onBindViewHolder first resets every selection flag and
 * badge a recycled holder may still carry. It then writes the 1-based day title and fills one
 * avatar and one formatted weight per entry, up to the capacity of the layout. The owning dialog
 * replaces items wholesale and then calls notifyDataSetChanged.
 */
package com.app.sign.adapter;

import app.widget.AsyncImageView;
import app.widget.ShapeImageView;

import app.resource.ResourceHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import listing.Item;
import listing.Section;

import java.util.ArrayList;
import java.util.List;

public class CrushuCheckInAdapter extends RecyclerView.Adapter {
    /**
     * This field is public and may be reassigned to a caller's list, so it must not be assumed to
     * be the list created here.
     */
    public List<Section> items = new ArrayList<>();
    public Context context;

    public CrushuCheckInAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is the number of sections, meaning days, not the number of entries.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: a section with 2 entries gives type 2 and a TwoItemViewHolder. A section
        // with 4 entries gives 0, which falls to the single layout and shows only its first entry.
        int viewType;
        Section section = items.get(position);
        if (section ==null){
            viewType = super.getItemViewType(position);
        }else {
            if (section.entries == null || section.entries.size()==0){
                viewType = super.getItemViewType(position);
            }else if (section.entries.size()==1){
                viewType = 1;
            }else if (section.entries.size()==2){
                viewType = 2;
            }else if (section.entries.size()==3){
                viewType = 3;
            }else {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder created below extends CheckInViewHolder.
        CheckInViewHolder viewHolder = (CheckInViewHolder) holder;
        Section section = items.get(position);
        // On a null section or context, the method returns before the reset below. A recycled
        // holder then keeps whatever the row it last showed had put in it.
        if (section ==null || context ==null) return;
        List<Item> entries = section.entries;
        if (entries ==null) return;
        int itemsNum = entries.size();
        // init
        viewHolder.container.setSelected(false);
        // Selected states, badges and titles persist across recycling, so each bind clears them
        // before filling in new values.
        viewHolder.titleText.setSelected(false);
        viewHolder.selectedBadge.setVisibility(View.GONE);
        viewHolder.pendingBadge.setVisibility(View.GONE);
        viewHolder.countText.setSelected(false);
        // The done badge is made INVISIBLE and keeps its space, while the other two badges are
        // GONE.
        viewHolder.doneBadge.setVisibility(View.INVISIBLE);
        // The title uses the 1-based position: position 0 is formatted into R.string.fl as "1".
        viewHolder.titleText.setAppText(ResourceHelper.getInstance().
                getFormattedString(R.string.fl,String.valueOf(viewHolder.getBindingAdapterPosition() + 1)));
        // Views that exist only in the two- and three-entry layouts are reset here as well.
        if (viewHolder instanceof TwoItemViewHolder){
            ((TwoItemViewHolder)viewHolder).secondCount.setSelected(false);
            ((TwoItemViewHolder)viewHolder).secondBadge.setVisibility(View.INVISIBLE);
        }else if ((viewHolder instanceof ThreeItemViewHolder)){
            ((ThreeItemViewHolder) viewHolder).firstCount.setSelected(false);
            ((ThreeItemViewHolder) viewHolder).secondCount.setSelected(false);
            ((ThreeItemViewHolder) viewHolder).firstBadge.setVisibility(View.INVISIBLE);
            ((ThreeItemViewHolder) viewHolder).secondBadge.setVisibility(View.INVISIBLE);
        }

        // The single layout shows only the first entry, even for fallback sections that have more
        // than three.
        if (viewHolder instanceof SingleItemViewHolder){
            if (itemsNum>0){
                Item item = entries.get(0);
                if (item != null){
                    viewHolder.avatarView.loadImage(item.label, 0);
                    viewHolder.countText.setText(
                            ResourceHelper.getInstance().getFormattedString(R.string.fm,item.weight));
                }
            }
        }else if (viewHolder instanceof TwoItemViewHolder){
            if (itemsNum>0){
                // Entry 0 fills the base avatar and count, and entry 1 fills the extra avatar and
                // count.
                for (int i = 0; i <itemsNum; i++){
                    if (i==0){
                        viewHolder.avatarView.loadImage(entries.get(0).label, 0);
                        Item item = entries.get(0);
                        if (item != null){
                            viewHolder.countText.setText(
                                    ResourceHelper.getInstance().getFormattedString(R.string.fm,item.weight));
                        }
                    }else if (i==1){
                        ((TwoItemViewHolder)viewHolder).firstAvatar.loadImage(entries.get(1).label, 0);
                        Item item = entries.get(1);
                        if (item !=null){
                            ((TwoItemViewHolder) viewHolder).secondCount.setText(
                                    ResourceHelper.getInstance().getFormattedString(R.string.fm,item.weight));
                        }
                    }
                }
            }
        }else if (viewHolder instanceof ThreeItemViewHolder){
            // Entry 0 uses the base views, entry 1 uses the first extra pair, and entry 2 uses the
            // second extra pair.
            if (itemsNum>0){
                for (int i =0; i<itemsNum; i++){
                    if (i ==0){
                        viewHolder.avatarView.loadImage(entries.get(0).label,0);
                        Item item = entries.get(0);
                        if (item != null){
                            viewHolder.countText.setText(
                                    ResourceHelper.getInstance().getFormattedString(R.string.fm,item.weight));
                        }
                    }else if (i ==1){
                        Item item = entries.get(1);
                        if (item!=null){
                            ((ThreeItemViewHolder)viewHolder).firstCount.setText(
                                    ResourceHelper.getInstance().getFormattedString(R.string.fm,item.weight));
                        }
                        ((ThreeItemViewHolder)viewHolder).firstAvatar.loadImage(entries.get(1).label,0);
                    }else if (i ==2){
                        Item item = entries.get(2);
                        if (item!=null){
                            ((ThreeItemViewHolder)viewHolder).secondCount.
                                    setAppText(ResourceHelper.getInstance().getFormattedString(R.string.fm,item.weight));
                        }
                        ((ThreeItemViewHolder)viewHolder).secondAvatar.loadImage(entries.get(2).label,0);
                    }
                }
            }
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Placing default before case 1 sends any unmatched type, including 0, to the single-entry
        // layout.
        switch (viewType){
            default:
            case 1:
                // The view is inflated against the parent but not attached to it, because
                // RecyclerView attaches it.
                View singleItemView = LayoutInflater.from(context).inflate(R.layout.ky,parent,false);
                viewHolder = new SingleItemViewHolder(singleItemView);
                break;
            case 2:
                View twoItemView = LayoutInflater.from(context).inflate(R.layout.lb,parent,false);
                viewHolder = new TwoItemViewHolder(twoItemView);
                break;
            case 3:
                View threeItemView = LayoutInflater.from(context).inflate(R.layout.la,parent,false);
                viewHolder = new ThreeItemViewHolder(threeItemView);
                break;
        }
        return viewHolder;
    }


    /**
     * This holder uses only the views common to all layouts.
     */
    public static class SingleItemViewHolder extends CheckInViewHolder {
        public SingleItemViewHolder(View view){
            super(view);
        }
    }

    public static class TwoItemViewHolder extends CheckInViewHolder {
        /**
         * These ids are the same ones the three-entry holder uses for its first avatar, first
         * count and first badge. Both layouts must therefore define them.
         */
        public final AsyncImageView firstAvatar;
        public final TextView secondCount;
        public final ShapeImageView secondBadge;

        public TwoItemViewHolder(@NonNull View itemView) {
            super(itemView);
            firstAvatar = itemView.findViewById(R.id.mn);
            secondCount = itemView.findViewById(R.id.mk);
            secondBadge = itemView.findViewById(R.id.mg);
        }
    }

    public static class ThreeItemViewHolder extends CheckInViewHolder {
        public final AsyncImageView firstAvatar;
        public final AsyncImageView secondAvatar;
        public final LMTextView firstCount;
        public final LMTextView secondCount;
        public final ShapeImageView firstBadge;
        public final ShapeImageView secondBadge;

        public ThreeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            firstAvatar = itemView.findViewById(R.id.mn);
            secondAvatar = itemView.findViewById(R.id.mm);
            firstCount = itemView.findViewById(R.id.mk);
            secondCount = itemView.findViewById(R.id.mj);
            firstBadge = itemView.findViewById(R.id.mg);
            secondBadge = itemView.findViewById(R.id.mf);
        }
    }

    /**
     * Every one of the three layouts must contain these ids. If one is missing, findViewById
     * returns null, and the first setSelected or setVisibility call during bind fails.
     */
    public static class CheckInViewHolder extends RecyclerView.ViewHolder{
        public final ConstraintLayout container;
        public final LMTextView titleText;
        public final AsyncImageView avatarView;
        public final TextView countText;
        public final ShapeImageView selectedBadge;
        public final ShapeImageView pendingBadge;
        public final ShapeImageView doneBadge;


        public CheckInViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.mo);
            titleText = itemView.findViewById(R.id.mq);
            avatarView = itemView.findViewById(R.id.ml);
            countText = itemView.findViewById(R.id.mi);
            selectedBadge = itemView.findViewById(R.id.mp);
            pendingBadge = itemView.findViewById(R.id.mh);
            doneBadge = itemView.findViewById(R.id.me);
        }
    }
}
