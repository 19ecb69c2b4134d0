/*
 * Binds a NamedItem to an image view and forwards taps on that view to the listener.
 */
package app.feed;

import app.widget.ShapeImageView;

import android.view.View;

import androidx.annotation.NonNull;

import app.session4.NamedItem;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorvavan.live.R;

public class MediaItemViewHolder extends LMRecyclerViewHolder {

    public ShapeImageView avatarView;
    public ItemViewHolderFactory.ItemListener listener;

    public MediaItemViewHolder(@NonNull View itemView, ItemViewHolderFactory.ItemListener listener) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.bqi);
        this.listener = listener;
    }

    @Override
    public void onBindItem(int position, int viewType, Object itemData, Object extraData) {
        // Items of any other type change nothing, so a recycled holder keeps its previous image
        // and click listener.
        if (itemData instanceof NamedItem) {
            NamedItem media = (NamedItem) itemData;
            // The item's subtitle field is the image source.
            avatarView.loadImageWithCallback(media.subtitle, -1, null);
            // A new click listener is set on each bind and captures this item, so a tap reports
            // the item that is currently bound.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing.
                    if (listener != null) {
                        listener.onSelect(media);
                    }
                }
            });
        }
    }
}
