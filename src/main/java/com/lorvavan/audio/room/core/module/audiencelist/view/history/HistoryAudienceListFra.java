/*
 * Shows a room's history audience as a paged RecyclerView list. onCreateView builds the adapter,
 * takes the view model from the room's base fragment, clears audiences and requests page 1.
 * loadAudiences sends a SimpleUserRequest whose dispatcher hands each page to a Consumer, which
 * appends it to audiences, the same list the adapter shows. Row taps and follow taps index that
 * list by position. Follow results are posted to handler as tasks, and toggleFollow flips one
 * row's state.
 */
package com.lorvavan.audio.room.core.module.audiencelist.view.history;

import app.widget.EmptyStateView;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.room.core.module.audiencelist.view.BaseRoomAudienceFra;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.AudienceAdapter;
import com.lorvavan.audio.room.max.presenter.audiencelist.AudienceListViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.view.empty.EmptyViewType;

import tasks.RalmeNo;


import java.util.ArrayList;
import java.util.List;

import app.exposure.EventReporter;

import app.report.ui.ReportSource;

import app.callback.ResultCallback;

import api.task.SimpleUserRequest;

import app.follow.FollowActions;

import app.audiencelist.AudienceScrollListener;

import app.audiencelist.ServerResultTask;

import app.audiencelist2.AudienceListDispatcher;

import app.modules.ModuleHostDelegate;

public class HistoryAudienceListFra extends BaseRoomAudienceFra implements AudienceAdapter.OnAudienceClickListener {

    public static final int DEFAULT_VALUE = 0;

    public View rootView;
    public RecyclerView recyclerView;
    public EmptyStateView emptyView;
    public AudienceAdapter adapter;
    public AudienceListViewModel viewModel;

    /**
     * setData receives this same list, and taps index it by adapter position; being final, it is
     * cleared, never replaced.
     */
    public final List<JoinChatRoomMsgContent> audiences = new ArrayList<>();

    public boolean hasMore = false;  // 本页满 50 条时认为还有更多
    public int page = 1;  // page 翻页 也是某判断依据

    @Override
    public void onItemClick(int position) {
        // With no callback the click is dropped; the panel's callback shows the user and closes the list.
        if (callback == null){
            return;
        }

        // position must lie inside audiences, otherwise get throws IndexOutOfBoundsException.
        JoinChatRoomMsgContent user = audiences.get(position);
        callback.onJoinChatRoom(user);
    }


    @Override
    public void onFollowClick(final int position) {
        // Only the empty list is guarded; a non-empty list still needs position within range.
        if (audiences.size() <= 0) return;

        JoinChatRoomMsgContent content = audiences.get(position);

        if (content.getIsFollow() == FollowType.FOLLOW_MYSELF.getValue()) {
            return;
        }

        if (content.getIsFollow() == FollowType.FOLLOW_HAS.getValue()||content.getIsFollow() == FollowType.FOLLOW_EACH_OTHER.getValue()) { // 进入取消关注流程
            // The second argument is 2 on the unfollow path and 1 on the follow path; the report
            // is made before any server result.
            EventReporter.saveMetricsB(content.getUid(), 2, ReportSource.AUDIENCE_LIST.getValue(), 1);

            String uid = content.getUid();
            content.getCpTypeAndNumerical();
            // Only position is kept, so whichever row sits at that index when the result arrives
            // is the one acted on.
            FollowActions.showUnfollowDialog(uid, getChildFragmentManager(), new FollowResultCallback(position));
        } else if (content.getIsFollow() == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()||content.getIsFollow() == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) { // 进入关注流程
            EventReporter.saveMetricsB(content.getUid(), 1, ReportSource.AUDIENCE_LIST.getValue(), 1);

            FollowActions.followUser(content.getUid(), new ResultCallback() {
                @Override
                public void onResult(final Object msgSuccess, Object returnCode) {
                    // The casts throw unless msgSuccess is a Boolean and returnCode a
                    // ServerReturnCode; posting moves the task onto handler's looper.
                    handler.post(new ServerResultTask(HistoryAudienceListFra.this,(Boolean) msgSuccess,(ServerReturnCode)returnCode,position, 0));
                }
            });
        }

    }

    /**
     * The unfollow confirmation's result: msgSuccess must be a Boolean and returnCode a
     * ServerReturnCode, or the casts throw. RalmeNo flips the row once the unfollow went through.
     */
    public class FollowResultCallback implements ResultCallback {
        /**
         * RalmeNo receives this callback, not the fragment; outer is the public way back to the
         * enclosing fragment.
         */
        public final HistoryAudienceListFra outer = HistoryAudienceListFra.this;
        public final int position;

        public FollowResultCallback(int position) {
            this.position = position;
        }

        @Override
        public void onResult(Object msgSuccess, Object returnCode) {
            handler.post(new RalmeNo(this, (Boolean) msgSuccess, (ServerReturnCode) returnCode, position));
        }
    }

    /**
     * Swaps a row's follow state for its counterpart: FOLLOW_HAS and FOLLOW_NOT_EACH_OTHER turn
     * into each other, as do FOLLOW_EACH_OTHER and FOLLOW_HE_FOLLOW_ME; FOLLOW_MYSELF or any other
     * value is left as is.
     */
    public static void toggleFollow(HistoryAudienceListFra fra, int position) {
        // adapter is only assigned in onCreateView, so before a view exists there is nothing to
        // update.
        if (fra.adapter == null) return;
        List<JoinChatRoomMsgContent> audienceVos = fra.audiences; // 拿到当前集合
        if (audienceVos == null || audienceVos.size() <= 0) return;
        JoinChatRoomMsgContent user = audienceVos.get(position); // 根据position拿到当前用户

        if (user.getIsFollow() ==  FollowType.FOLLOW_HAS.getValue()) {
            user.setIsFollow(FollowType.FOLLOW_NOT_EACH_OTHER.getValue());
        } else if (user.getIsFollow() == FollowType.FOLLOW_EACH_OTHER.getValue()) {
            user.setIsFollow(FollowType.FOLLOW_HE_FOLLOW_ME.getValue());
        } else if (user.getIsFollow() ==  FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
            user.setIsFollow(FollowType.FOLLOW_EACH_OTHER.getValue());
        } else if (user.getIsFollow() ==  FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
            user.setIsFollow(FollowType.FOLLOW_HAS.getValue());
        }
        fra.adapter.notifyItemChanged(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused once inflated, but the adapter, layout manager and scroll listener
        // below are attached anew on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audience_list, container, false);
        }
        recyclerView = rootView.findViewById(R.id.audience_list_recycler);
        emptyView = rootView.findViewById(R.id.audience_list_empty);

        // roomContext is dereferenced without a check, so it must be set before the view is
        // created.
        LinearLayoutManager manager = new LinearLayoutManager(roomContext.getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new AudienceAdapter(roomContext.getContext());
        adapter.setHasStableIds(true);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        BaseFra baseFragment = roomContext.getBaseFragment();

        // The view model is owned by the room's base fragment, not this one. So this
        // AudienceListViewModel and its pageIndex are shared with any other fragment asking that
        // owner, and they outlive this view.
        viewModel = new ViewModelProvider(baseFragment).get(AudienceListViewModel.class);


        // A recreated view restarts from page 1 instead of appending to old rows.
        audiences.clear();
        page = 1;
        loadAudiences();

        adapter.clickListener = this;
        recyclerView.addOnScrollListener(new AudienceScrollListener(this));

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A new view clears the list too; every load in between appends.
        audiences.clear();

    }

    public final void loadAudiences() {
        // Either guard returns without a request, leaving the screen unchanged.
        if (viewModel == null) return;

        ModuleHostDelegate roomContext = this.roomContext;
        if (roomContext == null) return;

        String roomId = roomContext.getRoomId();

        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object o) {

                // Unchecked cast: the dispatcher must deliver a List of JoinChatRoomMsgContent or
                // null.
                List<JoinChatRoomMsgContent> joinChatRoomMsgContentList = (List<JoinChatRoomMsgContent>) o;

                // A null page 1 shows the empty view with the no-network icon; a null later page
                // returns and keeps the rows already shown.
                if (joinChatRoomMsgContentList == null && page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
                    emptyView.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
                    emptyView.setText(R.string.audience_empty_hint);
                } else if (joinChatRoomMsgContentList == null) {
                    return;
                } else if (page == 1 && joinChatRoomMsgContentList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Exactly 50 rows means more may follow: 50 sets hasMore true, while 37 or 0
                    // sets it false.
                    if (joinChatRoomMsgContentList.size() == 50) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    audiences.addAll(joinChatRoomMsgContentList);

                    adapter.setData(audiences, hasMore);
                }
            }
        };

        // pageIndex is reset to page, sent, then left at page + 1; page 1 sends 1 and leaves 2.
        // The fragment's own page is not advanced here.
        viewModel.pageIndex = page;
        SimpleUserRequest request = new SimpleUserRequest(roomId, viewModel.pageIndex++, new AudienceListDispatcher(viewModel, consumer));
        HttpManager.getInstance().send(request);
    }
}
