/*
 * Binds a Credential to a portrait view and forwards taps on that view to the listener.
 */
package app.feed;

import android.view.View;

import androidx.annotation.NonNull;

import app.session4.Credential;
import app.ui.portrait.HeadPortraitView;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorvavan.live.R;

public class RoomItemViewHolder extends LMRecyclerViewHolder {

    public HeadPortraitView cardView;
    public ItemViewHolderFactory.ItemListener listener;

    public RoomItemViewHolder(@NonNull View itemView, ItemViewHolderFactory.ItemListener listener) {
        super(itemView);

        cardView = itemView.findViewById(R.id.arz);
        this.listener = listener;
    }

    @Override
    public void onBindItem(int position, int viewType, Object itemData, Object extraData) {
        // Other item types change nothing, so a recycled holder keeps its previous portrait and
        // click listener.
        if (itemData instanceof Credential) {
            Credential room = (Credential) itemData;
            // The credential's token is used as the portrait URL.
            cardView.setPortraitUrl(room.token, -1);
            // A fresh listener on each bind captures this credential; with a null listener, taps
            // do nothing.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(room);
                    }
                }
            });
        }
    }
}
