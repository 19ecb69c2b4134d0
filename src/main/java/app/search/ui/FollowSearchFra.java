/*
 * Shows the user results of a search as a paged list with follow buttons. Each result page is
 * appended to the fragment's own items list, and the whole list is handed to the adapter, so row
 * positions index into items. The list is cleared only when the page is hidden. Follow clicks
 * choose follow or unfollow from the row's status, and the server reply comes back through
 * FollowResultCallback. Row status can be flipped in place through toggleFollow.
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

import app.audiencelist.ServerResultTask;
import app.callback.ResultCallback;
import app.exposure.EventReporter;
import app.feed.ProfileActivity;
import app.follow.FollowActions;

import app.image.ImageLoadInfo;
import app.report.ui.ReportRequest;
import app.report.ui.ReportSource;
import app.feed3.Item;
import app.feed3.PagingScrollListener;
import app.feed3.SearchResult;

import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

import java.util.ArrayList;
import java.util.List;

public class FollowSearchFra extends BaseSearchFra implements SearchUserAdapter.OnUserClickListener {
    public RecyclerView recyclerView;
    public SearchUserAdapter adapter;
    public EmptyStateView emptyView;
    public List<Item> items = new ArrayList<>();

    public FollowSearchFra(ImageLoadInfo hostContext, int imageHeight) {
        super(hostContext, imageHeight);
    }

    @Override
    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public void onSearchResult(boolean refresh, SearchResult result) {

        // A result with no item list is ignored, and the views keep their current state.
        if (result.items == null) {
            return;
        }

        List<Item> items = result.items;
        boolean hasNext = result.hasNext;
        // The "no results" state is shown only for an empty first page. An empty later page falls
        // to the else branch, which adds nothing and keeps the list visible.
        if (firstPage && items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(EmptyViewType.EMPTY_CONTENT_NO_SEARCH.getDesc());
            emptyView.setImageResource(EmptyViewType.EMPTY_CONTENT_NO_SEARCH.getIcon());
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            this.items.addAll(items);
            // hasNext is passed along so the adapter can tell whether more pages follow.
            adapter.setItems(this.items, hasNext);
        }
    }

    @Override
    public void onSearchFailed() {
        // A network failure replaces the list only on page 1. Failures on later pages leave the
        // rows already loaded on screen.
        if (pageType == 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
            emptyView.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. The views and the adapter are set up again on
        // every call, but the scroll listener is added only when the root view is inflated.
        boolean inflated = rootView == null;
        if (inflated) {
            rootView = inflater.inflate(R.layout.iz, container, false);
        }

        recyclerView = rootView.findViewById(R.id.bxz);
        emptyView = rootView.findViewById(R.id.dhh);
        adapter = new SearchUserAdapter(UserItemStyle.NORMAL.getValue());
        recyclerView.setAdapter(adapter);
        // The scroll listener is attached only when the root view is first inflated. A reused root
        // view keeps the RecyclerView that already has one, so listeners do not stack up.
        if (inflated) {
            recyclerView.addOnScrollListener(new PagingScrollListener(this));
        }
        adapter.listener = this;
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            // The adapter is null until onCreateView has run, so visibility can change before the
            // view exists. Both lists are cleared so the next search starts empty.
            if (adapter != null) {
                items.clear();
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFollowClick(int position) {
        Item item = items.get(position);
        // Status decides the action. A row for the current user is ignored. Followed or mutual
        // rows open an unfollow dialog (metric action 2, callback opType 1). Rows where the user
        // follows back, or where neither follows, send a follow request (metric action 1, callback
        // opType 2). Any other status does nothing.
        if (item.status == FollowType.FOLLOW_MYSELF.getValue()) {
            return;
        } else if (item.status == FollowType.FOLLOW_HAS.getValue() ||
                item.status == FollowType.FOLLOW_EACH_OTHER.getValue()) {
            EventReporter.saveMetricsB(item.nickname, 2,
                    ReportSource.SEARCH.getValue(), 2);
            FollowActions.showUnfollowDialog(item.nickname, getChildFragmentManager(), new FollowResultCallback(position, 1));
        } else if (item.status == FollowType.FOLLOW_HE_FOLLOW_ME.getValue() ||
                item.status == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {

            EventReporter.saveMetricsB(item.nickname, 1,
                    ReportSource.SEARCH.getValue(), 2);
            FollowActions.followUser(item.nickname, new FollowResultCallback(position, 2));
        }
    }

    @Override
    public void onUserClick(int position) {
        Item item = items.get(position);
        ReportRequest.ReportType.OTHER_NOT_ROOM.getValue();
        ProfileActivity.openProfile(2, activity, item.nickname);
    }

    /**
     * This flips the current user's side of the relation and keeps the other side. HAS becomes
     * NOT_EACH_OTHER, EACH_OTHER becomes HE_FOLLOW_ME, and each reverse holds too. For example, a
     * mutual row that is unfollowed becomes "he follows me". Other statuses are left alone, but
     * the row is still redrawn. position must be valid in fragment.items.
     */
    public static void toggleFollow(FollowSearchFra fragment, int position) {
        if (fragment.adapter != null) {
            Item info = fragment.items.get(position);
            if (info.status == FollowType.FOLLOW_HAS.getValue()) {
                info.status = FollowType.FOLLOW_NOT_EACH_OTHER.getValue();

            } else if (info.status == FollowType.FOLLOW_EACH_OTHER.getValue()) {
                info.status = FollowType.FOLLOW_HE_FOLLOW_ME.getValue();
            } else if (info.status == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
                info.status = FollowType.FOLLOW_EACH_OTHER.getValue();
            } else if (info.status == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
                info.status = FollowType.FOLLOW_HAS.getValue();
            }
            fragment.adapter.notifyItemChanged(position);
        }
    }

    /** Posts a follow or unfollow result for the row at position back to the list. */
    public class FollowResultCallback implements ResultCallback {
        public final FollowSearchFra fragment = FollowSearchFra.this;
        public final int position;
        public final int opType;

        public FollowResultCallback(int position, int opType) {
            this.position = position;
            this.opType = opType;
        }

        @Override
        public void onResult(Object object, Object errorCode) {
            // The reply is posted to the fragment's handler so the ServerResultTask runs there,
            // not on the caller's thread. object must be a Boolean and errorCode a
            // ServerReturnCode, or the casts throw.
            handler.post(new ServerResultTask(this, (Boolean) object, (ServerReturnCode) errorCode, position, opType));
        }
    }
}
