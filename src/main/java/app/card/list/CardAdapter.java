/*
 * Feeds a ScrollTrackingRecyclerView with CardItem entries, one head-portrait card per item, and
 * holds the scroll state that CardScrollBridge, ScrollTrackingRecyclerView and ScrollPrefetchTask
 * read and write. The constructor wraps this adapter in a CardScrollBridge and takes a Handler
 * from ErrorReporter, which the scroll listener uses to post delayed prefetch passes. Binding tags
 * each card view with its item and attaches a CardClickListener, which reads that tag back on a
 * tap.
 */
package app.card.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.crypto.ErrorReporter;

import java.util.LinkedList;

public class CardAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Set by the first drag; until then the scroll listener snaps the list back to position 0.
     */
    public boolean hasDragged = false;
    public Handler handler = null;
    public ScrollTrackingRecyclerView.ScrollCallback scrollCallback;
    public ScrollTrackingRecyclerView recyclerView;
    public final LinkedList<CardItem> items;

    public CardActionListener clickListener;
    public PreloadListener preloadListener;
    /**
     * Written by the scroll listener: isScrolling on each state change, the two positions on each
     * scroll; ScrollPrefetchTask reads all three.
     */
    public boolean isScrolling;
    public int firstVisiblePos;
    public int lastVisiblePos;

    public CardAdapter(Context context) {
        this.scrollCallback = new CardScrollBridge(this);
        this.context = context;
        this.handler = ErrorReporter.getHandlerFor(context);
        this.items = new LinkedList<>();
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // CardItem.hashCode depends only on userId, so two items with the same userId get the same
        // stable id.
        return items.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        if (cardHolder == null) {
            return;
        }
        // CardClickListener finds the item through this tag, so a recycled view must be re-tagged
        // on every bind.
        cardHolder.cardView.setTag(items.get(position));
        CardItem item = items.get(position);
        cardHolder.cardView.setOnClickListener(new CardClickListener(this));
        cardHolder.cardView.setPortraitUrl(item.subtitle, R.drawable.uy);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.dg, parent, false));
    }

    public interface CardActionListener {

    }

    public interface PreloadListener {

    }
}
