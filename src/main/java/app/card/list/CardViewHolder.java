/*
 * Holds an inflated card's root view and its HeadPortraitView, found once by R.id.ayc so binding
 * needs no further lookups; findViewById returns null if the layout has no such id.
 */
package app.card.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.portrait.HeadPortraitView;

import com.lorvavan.live.R;

public class CardViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public HeadPortraitView cardView;

    public CardViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        cardView = itemView.findViewById(R.id.ayc);
    }
}
