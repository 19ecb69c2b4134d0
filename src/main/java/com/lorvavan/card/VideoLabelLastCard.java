/*
 * Footer card for the end of a staggered list. It spans every column and picks its look from the
 * public labelState field on each bind. State 1, the default, shows empty text. State 2 shows a
 * string resource. State 0 shows the label layout with empty text. Any other value hides the whole
 * card.
 */
package com.lorvavan.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

public class VideoLabelLastCard extends BaseCard {

    public static class VideoLastCardHolder extends RecyclerView.ViewHolder {

        public VideoLastCardHolder(View v) {
            super(v);
        }
    }

    /**
     * Read only inside bindViewHolder, so a change shows up only when this footer position is
     * bound again.
     */
    public int labelState = 1;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String sourceId) {
        if (viewHolder.itemView == null || context == null) {
            return;
        }

        View v = viewHolder.itemView;
        // Full span stretches the footer across all columns of a StaggeredGridLayoutManager. Views
        // with other layout params are left unchanged.
        if (v.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            slp.setFullSpan(true);
        }

        LMTextView labelText = v.findViewById(R.id.ddg);
        LinearLayout labelLayout = v.findViewById(R.id.ajr);

        // Every branch sets both the text and the layout visibility, so a recycled footer keeps
        // nothing from its previous state.
        if(labelState == 1) {//default
            v.setVisibility(View.VISIBLE);
            labelText.setAppText("");
            labelLayout.setVisibility(View.GONE);
        }else if(labelState == 2){
            v.setVisibility(View.VISIBLE);
            labelText.setAppText(R.string.bix);
            labelLayout.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
        }else if (labelState == 0){
            v.setVisibility(View.VISIBLE);
            labelText.setAppText("");
            labelLayout.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
        }else {
            // As the footer view is recycled, the VISIBLE calls in the other branches are what
            // bring it back after this.
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String sourceId) {
        // The card is stored under the R.id.kc tag key when the view is created.
        View v = LayoutInflater.from(context).inflate(R.layout.nr, viewGroup, false);
        v.setTag(R.id.kc, this);
        return new VideoLastCardHolder(v);
    }
}
