/*
 * Adapts the home-page item list held in the shared AppConfigStore to a RecyclerView of cards.
 * Each count, id and view-type query reads the list again from the store under a key built from a
 * short byte pair. The adapter therefore keeps no copy of its own and shows whatever the store
 * holds at that moment. An item with index 1 gets a live-end video card type and any other item
 * gets an undefined-type card. onCreateViewHolder builds a LiveRoomCard or an UndefinedTypeCard to
 * match the type, and binding takes the card back from the item view's tag.
 */
package app.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.homepage.view.card.UndefinedTypeCard;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;

import app.card.action.RoomListener;
import app.card.action.LiveRoomCard;
import app.card.model.ListItem;
import app.crypto.ErrorReporter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class HomeCardAdapter extends AbsRecyclerViewAdapter implements AppConfigStore.CacheListener {

    public Context context;
    /**
     * Passed to every LiveRoomCard at bind time; nothing in this class assigns it.
     */
    public RoomListener cardHelper;

    /**
     * The FeedLoader argument is not stored; only the context is kept, and it is checked for null
     * at each bind.
     */
    public HomeCardAdapter(Context context, FeedLoader homeTabPresenter) {
        this.context = context;
    }

    @Override
    public void onDataChanged() {
        // As a store CacheListener, any change in the store triggers a full notifyDataSetChanged
        // rather than item-level updates.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        AppConfigStore store = AppConfigStore.Holder.instance;
        // XOR-decode the cache key
        byte[] data = {-90, -31};
        byte[] mask = {-111, -39};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        ArrayList<ListItem> listItems = store.getItems(AppConfigStore.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // A missing list counts as zero items, so the list shows nothing until the store has data.
        return listItems != null ? listItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        AppConfigStore store = AppConfigStore.Holder.instance;
        // XOR-decode the cache key
        byte[] data = {10, -124};
        byte[] mask = {61, -68};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        ArrayList<ListItem> listItems = store.getItems(AppConfigStore.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // Expects the list to exist and position to be in range, which holds when position comes
        // from getItemCount; the id is the item's hashCode, so items with equal hashes share an
        // id.
        return listItems.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        AppConfigStore store = AppConfigStore.Holder.instance;
        // XOR-decode the cache key
        byte[] data = {-85, 4};
        byte[] mask = {-100, 60};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        ArrayList<ListItem> listItems = store.getItems(AppConfigStore.DataType.HOME_PAGE, new String(data, StandardCharsets.UTF_8));
        // A missing list or an out-of-range position falls back to the undefined card type instead
        // of throwing.
        if (listItems != null && position < listItems.size()) {
            ListItem listItem = listItems.get(position);
            // Example: an item with index 1 maps to the ordinal of CARD_WATCH_LIVE_END_VIDEO,
            // while index 0 or 2 maps to the ordinal of CARD_UNDEFINED_TYPE_CARD.
            if (listItem.index == 1) {
                return BaseCard.CardType.CARD_WATCH_LIVE_END_VIDEO.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // The card lives in the item view's tag under R.id.kc; a holder whose tag is not a
        // BaseCard is left unbound.
        Object object = holder.itemView.getTag(R.id.kc);
        if (object instanceof BaseCard) {
            BaseCard card = (BaseCard) object;
            // Only live-room cards take the room listener; other card types receive just the load
            // policy.
            if (card instanceof LiveRoomCard) {
                ((LiveRoomCard) card).setListener(cardHelper);
            }
            // loadPolicy is not declared in this class and comes from the AbsRecyclerViewAdapter
            // base.
            card.loadPolicy = loadPolicy;
            // Throws NullPointerException before binding if the context is null.
            java.util.Objects.requireNonNull(context);
            // XOR-decode the card source tag
            byte[] data = {-110, 111};
            byte[] mask = {-91, 87};
            int i = 0;
            int j = 0;
            while (i < data.length) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            card.bindView(holder, position, context, new String(data, StandardCharsets.UTF_8));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the undefined-card ordinal, including the live-end video type,
        // produces a LiveRoomCard.
        BaseCard card = viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal() ? new UndefinedTypeCard() : new LiveRoomCard();
        // XOR-decode the card source tag
        byte[] data = {14, 7};
        byte[] mask = {57, 63};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        // The card creates its own holder, given the parent, the view type, the context and a
        // short tag built from its own byte pair.
        return card.createViewHolder(parent, viewType, context, new String(data, StandardCharsets.UTF_8));
    }
}
