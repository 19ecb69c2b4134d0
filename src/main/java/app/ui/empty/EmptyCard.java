/*
 * Binds an empty-state card: the row's holder is cast to EmptyHolder and given the item's Status
 * data.
 */
package app.ui.empty;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.app.list.NewPageStoreDataMgr$NewPageType;
import com.app.list.card.NewBaseCard;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import card.CardItem;

public class EmptyCard extends NewBaseCard<EmptyHolder.Status> {

    @Override
    public void bind(RecyclerView.ViewHolder holder, CardItem<EmptyHolder.Status> item, Context context, NewPageStoreDataMgr$NewPageType pageType, int position) {
        // The cast throws ClassCastException if this card is bound to a holder of another type.
        EmptyHolder emptyHolder = (EmptyHolder) holder;
        emptyHolder.setStatus(item.data);
    }
}
