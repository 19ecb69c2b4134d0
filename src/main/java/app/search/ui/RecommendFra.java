/*
 * Shows room results as cards in a paged list. Each result replaces or extends the fragment's
 * RoomState list. The card list is then rebuilt from that whole list, a load-more footer is added
 * when the list is long enough, and the footer's status follows whether the presenter is still
 * loading. Empty and network-error states take over only on the first page. Hiding the page clears
 * both the data and the cards.
 */
package app.search.ui;

import app.widget.EmptyStateView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoadInfo;

import com.app.list.card.NewBaseCard;
import com.lorvavan.audio.recommend.DefaultAdapter;
import com.lorvavan.follow.adapter.SpacesItemDecoration;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;
import com.lorvavan.view.empty.EmptyViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.feed3.SearchResult;
import app.feed3.SearchScrollListener;

import app.util5.DensityUtil;

import app.model7.RoomState;
import app.model7.RelationUtils;

public class RecommendFra extends BaseSearchFra {

    public EmptyStateView emptyView;
    public RecyclerView recyclerView;
    public DefaultAdapter adapter;

    public List<RoomState> items = new ArrayList<>();

    public RecommendFra(ImageLoadInfo hostContext, int imageHeight) {
        super(hostContext, imageHeight);
    }

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public void onSearchResult(boolean refresh, SearchResult result) {
        // A result with no room list is ignored, and the views stay as they are.
        if (result.users == null) {
            return;
        }

        List<RoomState> userItems = result.users;

        // An empty first page shows the "no results" state and returns before touching the list.
        if (firstPage && userItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(EmptyViewType.EMPTY_CONTENT_NO_SEARCH.getDesc());
            emptyView.setImageResource(EmptyViewType.EMPTY_CONTENT_NO_SEARCH.getIcon());
            recyclerView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A refresh or a first page starts from an empty list. Any other page is appended.
        if (refresh || firstPage) {
            items.clear();
        }
        items.addAll(userItems);
        Objects.requireNonNull(adapter);
        if (items != null && !items.isEmpty()) {
            // The cards are rebuilt from scratch from the full items list on every result, so
            // earlier pages are re-added, not kept.
            adapter.clearCards();
            RelationUtils.addItems(adapter.cards, items, NewBaseCard.CardType.CARD_COMMON);
            // a full page gets the load-more footer
            if (adapter.cards.size() >= 15) {
                adapter.addLastCard();
            }
            adapter.notifyDataSetChanged();
        } else if (refresh) {
            adapter.clearCards();
        }

        // The footer shows NORMAL while the presenter reports a load in progress, and END
        // otherwise.
        if (presenter.isLoading()) {
            adapter.setLastStatus(EmptyHolder.Status.NORMAL);
        } else {
            adapter.setLastStatus(EmptyHolder.Status.END);
        }
    }

    @Override
    public void onSearchFailed() {
        // A failure on a later page leaves the loaded cards visible.
        if (firstPage) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
            emptyView.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.iy, container, false);
        }
        emptyView = rootView.findViewById(R.id.dhh);
        recyclerView = rootView.findViewById(R.id.bye);

        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtil.dp2px(10.0F));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(null);
        adapter = new DefaultAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Existing scroll listeners are removed before one is added, so a reused root view ends up
        // with exactly one SearchScrollListener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new SearchScrollListener(this));
        Objects.requireNonNull(adapter);
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            // adapter is null until onCreateView has run. Hiding clears both the data list and the
            // cards, so the next visible load starts fresh.
            if (adapter != null) {
                items.clear();
                adapter.clearCards();
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
