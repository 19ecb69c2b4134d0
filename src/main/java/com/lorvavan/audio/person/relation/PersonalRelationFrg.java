/*
 * Shows a page-loaded relation list for a user given in the arguments. relationType chooses
 * between two list kinds that differ in their empty-state text. onCreate reads the arguments and
 * registers a session listener, and onCreateView builds the views once and asks
 * PersonalRelationPresenter for page 1. onRelationLoaded fills the adapter and switches between
 * the list and the empty state. updateFollowStatus flips a row's follow state in place, and
 * onDestroy removes the listener added in onCreate.
 */
package com.lorvavan.audio.person.relation;

import app.widget.EmptyStateView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.audio.common.mvp.BasePresenterFra;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

import app.recent.ui.FragmentCallback;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import logging.LogUtils;
import relation.presenter.BasePersonalRelationPresenter;
import relation.presenter.PersonalRelationPresenter;
import relation.presenter.PersonalRelationScrollListener;
import relation.presenter.PersonalRelationView;
import app.session4.SessionManager;
import app.session4.RoomBean;
import exec.MainThread;
import app.whisper.model.WhisperConvItem;

public class PersonalRelationFrg extends BasePresenterFra<BasePersonalRelationPresenter> implements PersonalRelationView {

    /**
     * All three keys are produced once, in the static block, by the shared decoder. ARG_TYPE and
     * ARG_USER are the bundle keys onCreate reads, and TAG labels the log line in onCreateView.
     */
    public static final String ARG_TYPE;
    public static final String ARG_USER;
    public static final String TAG;

    public PersonalRelationAdapter adapter;
    public RoomBean userInfo;
    /**
     * Read from the arguments and passed to loadPage. A value of 0 selects the follow-type empty
     * texts, and any other value selects the followers-type ones.
     */
    public int relationType;
    public RecyclerView recyclerView;
    public EmptyStateView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public boolean loaded = false;
    /**
     * Pull-to-refresh does not reload inline. It posts its work to the main thread through
     * MainThread.post.
     */
    public final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            MainThread.post(new androidx.core.widget.b_2(PersonalRelationFrg.this, 13));
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy, so it receives session changes for the
     * fragment's whole lifetime.
     */
    public final SessionManager.ChangeListener sessionListener = new FragmentCallback(this, 1);
    public PersonalRelationPresenter relationPresenter = new PersonalRelationPresenter(this);
    /** Set to let the next session change (12) pass without a reload; ChatActionRunnable clears it. */
    public boolean skipNextRefresh;

    static {
        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.DEFAULT;
        ARG_TYPE = decoder.decode(bytes, new byte[]{});
        ARG_USER = decoder.decode(new byte[]{},
                new byte[]{});
        TAG = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Maps each of four follow states to its partner: FOLLOW_HAS and FOLLOW_NOT_EACH_OTHER swap,
     * and FOLLOW_EACH_OTHER and FOLLOW_HE_FOLLOW_ME swap. Applying it twice restores any of these
     * four values. Any other value is left unchanged, but the row is still rebound. It does
     * nothing when the adapter, item or profile is null.
     */
    public static void updateFollowStatus(PersonalRelationFrg fragment, int position, WhisperConvItem item) {
        if (fragment.adapter != null && item != null) {
            WhisperConvItem.ItemProfile profile = item.profile;
            if (profile != null) {
                int status = profile.age;
                FollowType followHas = FollowType.FOLLOW_HAS;
                // FOLLOW_HAS is checked first and the rest form an else-if chain, so one call
                // changes the value at most once. With separate checks, FOLLOW_EACH_OTHER would
                // become FOLLOW_HE_FOLLOW_ME and then immediately change back.
                if (status == followHas.getValue()) {
                    item.profile.age = FollowType.FOLLOW_NOT_EACH_OTHER.getValue();
                } else {
                    int currentStatus = item.profile.age;
                    FollowType followEachOther = FollowType.FOLLOW_EACH_OTHER;
                    if (currentStatus == followEachOther.getValue()) {
                        item.profile.age = FollowType.FOLLOW_HE_FOLLOW_ME.getValue();
                    } else if (item.profile.age == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
                        item.profile.age = followEachOther.getValue();
                    } else if (item.profile.age == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
                        item.profile.age = followHas.getValue();
                    }
                }
                // Rebinds only this row, so position must still point at the item that was passed
                // in.
                fragment.adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onRelationLoaded(boolean refresh, List<WhisperConvItem> list) {
        PersonalRelationAdapter adapter = this.adapter;
        if (adapter != null) {
            // When refresh is true the rows are replaced; otherwise they are appended. Example:
            // with 20 rows, a non-refresh page of 20 gives 40 rows, while a refresh with 5 items
            // gives 5.
            if (refresh && adapter.items.size() > 0) {
                adapter.items.clear();
            }
            if (list != null && list.size() > 0) {
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
        // The spinner stops on every result. The empty-state handling below runs only for refresh
        // loads, so a later page never hides the list.
        refreshLayout.setRefreshing(false);
        if (refresh) {
            // A null list on refresh is shown with the no-network icon and text.
            if (list == null) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                EmptyViewType type = EmptyViewType.EMPTY_NETWORK_NO_NET;
                emptyView.setImageResource(type.getIcon());
                emptyView.setText(type.getDesc());
                return;
            }
            // An empty but non-null list shows the no-follow state when relationType is 0, and the
            // no-followers state otherwise.
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImageResource((relationType == 0 ? EmptyViewType.EMPTY_CONTENT_NO_FOLLOW
                        : EmptyViewType.EMPTY_CONTENT_NO_FOLLOWERS).getIcon());
                emptyView.setText((relationType == 0 ? EmptyViewType.EMPTY_CONTENT_NO_FOLLOW
                        : EmptyViewType.EMPTY_CONTENT_NO_FOLLOWERS).getDesc());
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing user key gives null here, and onCreateView then starts no load. A missing
            // type key makes getInt return 0. With no arguments at all, both fields keep their
            // defaults.
            userInfo = (RoomBean) arguments.getParcelable(ARG_USER);
            relationType = arguments.getInt(ARG_TYPE);
        }
        SessionManager.instance.addListener(sessionListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The log line joins two strings built by XOR from byte arrays with the current rootView
        // and savedInstanceState. It is written before the null check below, so it records whether
        // a cached view is about to be reused.
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        byte[] firstBytes = {};
        byte[] firstKey = {78, -10};
        int firstLength = firstBytes.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder message = builder.append(new String(firstBytes, charset)).append(rootView);
        byte[] secondBytes = {};
        byte[] secondKey = {-124, -5};
        int secondLength = secondBytes.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        LogUtils.log(tag, message.append(new String(secondBytes, secondCharset)).append(savedInstanceState).toString());
        // The view is built once. Later calls return the same rootView without starting another
        // load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jy, container, false);
            refreshLayout = rootView.findViewById(R.id.clh);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(refreshListener);
            emptyView = rootView.findViewById(R.id.dhh);
            // Placeholder text is chosen before any load, using the same relationType rule as
            // onRelationLoaded.
            emptyView.setText(relationType == 0 ? R.string.ale : R.string.alf);
            recyclerView = rootView.findViewById(R.id.byb);
            Context context = getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(null);
            FragmentActivity activity = getActivity();
            adapter = new PersonalRelationAdapter(activity);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new PersonalRelationScrollListener(this));
            adapter.listener = new PersonalRelationAdapterListener(this);

            // The spinner is turned on even when no load starts below, and only onRelationLoaded
            // turns it off.
            refreshLayout.setRefreshing(true);
            RoomBean user = userInfo;
            if (user != null) {
                PersonalRelationPresenter presenter = relationPresenter;
                if (presenter != null) {
                    int type = relationType;
                    String uid = user.uid;
                    // first page, only when no load is running
                    if (!presenter.loading.get()) {
                        // The page index is reset only inside the loading check, so a load already
                        // running keeps its page index.
                        presenter.pageIndex = 1;
                        presenter.loadPage(type, true, uid);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches addListener in onCreate. Removing it here, rather than when the view is
        // destroyed, mirrors where it was registered.
        SessionManager.instance.removeListener(sessionListener);
    }
}
