/*
 * The combined "all" search tab, with two sections: a user list (specialAdapter, shown in
 * tabTwoContainer) and room cards (resultAdapter, shown in tabOneContainer). Each result replaces
 * both sections, and each section is visible only while its list is non-empty. When both are
 * empty, a single "no results" state replaces them. The two tab headers ask the host, through
 * pageListener, to switch to the rooms or users page. Unlike the other tabs, isHeaderEnabled is
 * true, so new text reloads this page while it is visible.
 */
package app.search.ui;

import app.widget.EmptyStateView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.list.card.NewBaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.recommend.DefaultAdapter;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.follow.adapter.SpacesItemDecoration;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

import app.feed.ProfileActivity;

import java.util.List;
import java.util.Objects;

import app.report.ui.ReportRequest;
import app.report.ui.ReportSource;

import app.feed3.Item;
import app.feed3.SearchResult;

import app.util5.DensityUtil;

import app.callback.ResultCallback;

import app.model7.RoomState;
import app.model7.RelationUtils;

import app.exposure.EventReporter;
import app.follow.FollowActions;
import app.audience.list.AudienceListTask;
import app.audiencelist.ServerResultTask;

import app.image.ImageLoadInfo;

public class SearchAllFra extends BaseSearchFra implements View.OnClickListener, SearchUserAdapter.OnUserClickListener {
    public LMTextView tabFirst;
    public LMTextView tabSecond;

    public FrameLayout tabOneContainer;
    public FrameLayout tabTwoContainer;

    public EmptyStateView emptyView;

    public RecyclerView specialRecycler;
    public RecyclerView resultRecycler;

    public SearchUserAdapter specialAdapter;
    public DefaultAdapter resultAdapter;

    public List<Item> items;

    public SearchAllFra(ImageLoadInfo hostContext, int heightPixels) {
        super(hostContext, heightPixels);
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public void onSearchResult(boolean refresh, SearchResult result) {

        // Cards are cleared first, so each result replaces the room section rather than appending.
        if (resultAdapter != null) {
            resultAdapter.clearCards();
        }

        // The result's list is kept by reference. Row positions from specialAdapter and
        // toggleFollow index into this list.
        this.items = result.items;
        List<RoomState> users = result.users;

        // Both sections empty means a single empty state. Reaching past this point means at least
        // one list has content.
        if (isFollowListEmpty(items) && isCardListEmpty(users)) {
            showEmptyState();
            return;
        }

        emptyView.setVisibility(View.GONE);

        // Each section is shown exactly when its own list is non-empty. The nested checks repeat
        // the hiding already done by the other branch. Example: 3 users and no rooms gives
        // tabTwoContainer VISIBLE and tabOneContainer GONE.
        if (isFollowListEmpty(items)) {
            tabTwoContainer.setVisibility(View.GONE);

            if (isCardListEmpty(users)) {
                tabOneContainer.setVisibility(View.GONE);
            }

        } else {
            tabTwoContainer.setVisibility(View.VISIBLE);
            specialAdapter.setItems(items, false);
        }

        if (isCardListEmpty(users)) {
            tabOneContainer.setVisibility(View.GONE);

            if (isFollowListEmpty(items)) {
                tabTwoContainer.setVisibility(View.GONE);
            }

        } else {
            tabOneContainer.setVisibility(View.VISIBLE);
            // resultAdapter must exist here, so results must not arrive before onCreateView has
            // run.
            RelationUtils.addItems(resultAdapter.cards, users, NewBaseCard.CardType.CARD_COMMON);
            resultAdapter.notifyDataSetChanged();
        }
    }

    public final void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(EmptyViewType.EMPTY_CONTENT_NO_SEARCH.getIcon());
        emptyView.setText(EmptyViewType.EMPTY_CONTENT_NO_SEARCH.getDesc());
        tabOneContainer.setVisibility(View.GONE);
        tabTwoContainer.setVisibility(View.GONE);
    }

    /**
     * A null list counts as empty, the same as a list of size 0.
     */
    public final boolean isCardListEmpty(List<RoomState> cards) {
        return cards == null || cards.size() == 0;
    }

    public final boolean isFollowListEmpty(List<Item> items) {
        return items == null || items.size() == 0;
    }

    @Override
    public void onSearchFailed() {
        // Unlike the paged tabs, a failure here always replaces both sections, whatever the page.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
        emptyView.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
        tabOneContainer.setVisibility(View.GONE);
        tabTwoContainer.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.iv, container, false);
        }
        tabFirst = rootView.findViewById(R.id.cwr);
        tabSecond = rootView.findViewById(R.id.cws);

        tabOneContainer = rootView.findViewById(R.id.zz);
        tabTwoContainer = rootView.findViewById(R.id.aag);

        emptyView = rootView.findViewById(R.id.dhh);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);

        specialRecycler = rootView.findViewById(R.id.dfa);
        resultRecycler = rootView.findViewById(R.id.cbl);

        specialAdapter = new SearchUserAdapter(UserItemStyle.SPECIAL.getValue());
        resultAdapter = new DefaultAdapter(getContext());
        specialRecycler.setAdapter(specialAdapter);

        SpacesItemDecoration spaceDecoration = new SpacesItemDecoration(DensityUtil.dp2px(6.0F));
        resultRecycler.addItemDecoration(spaceDecoration);
        resultRecycler.setItemAnimator(null);
        resultRecycler.setAdapter(resultAdapter);

        specialAdapter.listener = this;
        Objects.requireNonNull(resultAdapter);
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // The null check on tabTwoContainer stands in for all three views, because onCreateView
        // assigns them together.
        if (!menuVisible) {

            if (resultAdapter != null) {
                resultAdapter.clearCards();
            }

            if (specialAdapter != null) {
                specialAdapter.items.clear();
                specialAdapter.notifyDataSetChanged();
            }
            if (tabTwoContainer != null) {
                tabTwoContainer.setVisibility(View.GONE);
                tabOneContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Does nothing until pageListener is set.
        if (v == tabFirst) {
            if (pageListener == null) return;
            pageListener.selectPage(1);

        } else if (v == tabSecond) {
            if (pageListener == null) return;
            pageListener.selectPage(2);
        }
    }


    @Override
    public void onUserClick(int position) {
        Item item = items.get(position);
        ReportRequest.ReportType.OTHER_NOT_ROOM.getValue();
        ProfileActivity.openProfile(2, activity, item.nickname);
    }

    public static void toggleFollow(SearchAllFra fragment, int position) {
        if (fragment.specialAdapter != null) {
            Item item = fragment.items.get(position);
            if (item.status == FollowType.FOLLOW_HAS.getValue()) {
                item.status = FollowType.FOLLOW_NOT_EACH_OTHER.getValue();
            } else if (item.status == FollowType.FOLLOW_EACH_OTHER.getValue()) {
                item.status = FollowType.FOLLOW_HE_FOLLOW_ME.getValue();
            } else if (item.status == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
                item.status = FollowType.FOLLOW_EACH_OTHER.getValue();
            } else if (item.status == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
                item.status = FollowType.FOLLOW_HAS.getValue();
            }
            fragment.specialAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFollowClick(int position) {
        Item item = items.get(position);

        // Same status mapping as the follow tab. The unfollow reply is posted as a
        // ServerResultTask with opType 3, and the follow reply as an AudienceListTask with opType
        // 2. Each anonymous callback captures position and casts its reply to Boolean and
        // ServerReturnCode.
        if (item.status == FollowType.FOLLOW_MYSELF.getValue()) {
            return;

        } else if (item.status == FollowType.FOLLOW_HAS.getValue() ||
                item.status == FollowType.FOLLOW_EACH_OTHER.getValue()) {
            EventReporter.saveMetricsB(item.nickname, 2, ReportSource.SEARCH.getValue(), 2);
            FollowActions.showUnfollowDialog(item.nickname, getChildFragmentManager(), new ResultCallback() {
                @Override
                public void onResult(Object object, Object errorCode) {
                    Boolean follow = (Boolean) object;
                    ServerReturnCode code = (ServerReturnCode) errorCode;
                    handler.post(new ServerResultTask(SearchAllFra.this, follow, code, position, 3));
                }
            });

        } else if (item.status == FollowType.FOLLOW_HE_FOLLOW_ME.getValue() ||
                item.status == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {

            EventReporter.saveMetricsB(item.nickname, 1, ReportSource.SEARCH.getValue(), 2);
            FollowActions.followUser(item.nickname, new ResultCallback() {
                @Override
                public void onResult(Object object, Object errorCode) {
                    Boolean follow = (Boolean) object;
                    ServerReturnCode code = (ServerReturnCode) errorCode;
                    handler.post(new AudienceListTask(SearchAllFra.this, follow, code, position, 2));
                }
            });
        }
    }
}
