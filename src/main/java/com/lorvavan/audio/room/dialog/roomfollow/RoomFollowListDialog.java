/*
 * Shows a room's follow list in a dialog that is 70% of the screen tall. onPreCreate reads the
 * room id from the fragment arguments and wires a RecyclerView to a RoomFollowListAdapter, whose
 * row clicks go to a RoomFollowItemListener over this dialog. It also adds a
 * RoomFollowScrollListener. When a room id is present, it sends a page-1 RoomCardFollowRequest
 * that carries the view model's followListLiveData, which a ResultObserver observes. userList is
 * state shared with the item listener, and updateFollowState edits it in place before refreshing
 * one row.
 */
package com.lorvavan.audio.room.dialog.roomfollow;

import app.widget.EmptyStateView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.audio.room.dialogmanager.LiveDialogId;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import api.task.RoomCardFollowRequest;

import app.bridge.ClickDispatcher;

import app.net.request.SessionManager.ApiRequest;

import app.recent.ui.ResultObserver;

import app.room.follow.RoomFollowScrollListener;

import app.util5.DensityUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import controller.DefaultDialogController;

public class RoomFollowListDialog extends LMDialogFragmentProxy {
    /**
     * Assigned once in the static initializer and used as the key for getString on the fragment
     * arguments.
     */
    public static final String roomIdArgKey;

    public String roomId;

    public RecyclerView userRecyclerView;

    public EmptyStateView loadingView;

    public RoomFollowListAdapter adapter;

    public RoomFollowViewModel viewModel;

    public ListCallback listCallback;

    public boolean isRequesting = false;

    /**
     * Final, so the list object never changes for the dialog's lifetime; only its contents change,
     * and the item listener reads it by position.
     */
    public final List<SimpleUserInfo> userList = new ArrayList<>();

    static {
        // Decodes the argument key.
        byte[] encoded = {-47, 122, -61, 64, -56, 112, -43, 114, -27, 118, -34};
        // XORs all 11 bytes with the two-byte mask in turn. The literals 11 and 2 must match the
        // array lengths, or indexing goes out of bounds.
        byte[] mask = {-70, 31};
        int i = 0;
        int k = 0;
        while (i < 11) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        roomIdArgKey = new String(encoded, charset);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        Bundle arguments = getFragmentArguments();
        // With no arguments, roomId stays null, and the TextUtils.isEmpty check below skips the
        // request.
        if (arguments != null) roomId = arguments.getString(roomIdArgKey);

        ((DefaultDialogController) getDialogHelper()).setSize(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (DensityUtil.getScreenHeight(context) * .7d));
        // Scoped to this dialog as owner, so pageIndex and followListLiveData are tied to that
        // owner's ViewModel store rather than to one onPreCreate call.
        viewModel = new ViewModelProvider(this).get(RoomFollowViewModel.class);
        findViewById3(R.id.anw).setOnClickListener(new ClickDispatcher(this, 3));

        userRecyclerView = (RecyclerView) findViewById3(R.id.ccr);
        loadingView = (EmptyStateView) findViewById3(R.id.dhh);
        adapter = new RoomFollowListAdapter(context);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        userRecyclerView.setAdapter(adapter);
        // Set after the adapter is created so row clicks reach RoomFollowItemListener, which reads
        // userList through this dialog.
        adapter.userClickListener = new RoomFollowItemListener(this);
        userRecyclerView.addOnScrollListener(new RoomFollowScrollListener(this));

        if (!TextUtils.isEmpty(roomId)) {
            // Start from the first page
            viewModel.pageIndex = 1;
            ApiRequest request = new RoomCardFollowRequest(roomId, 1);
            // The request gets the same live data object that is observed below, so its result is
            // delivered through followListLiveData.
            request.liveData = viewModel.followListLiveData;
            HttpManager.getInstance().send(request);
        }
        // Registered after the request is sent; LiveData hands its latest value to an observer
        // when it becomes active, so an early result still reaches this observer.
        viewModel.followListLiveData.observe(this, new ResultObserver(this, 1));
    }

    /**
     * Flips the current user's side of the follow relation for one row. FOLLOW_HAS and
     * FOLLOW_NOT_EACH_OTHER swap with each other, and FOLLOW_EACH_OTHER and FOLLOW_HE_FOLLOW_ME
     * swap with each other. For example, a row at FOLLOW_EACH_OTHER becomes FOLLOW_HE_FOLLOW_ME.
     * Any other value is left as it is, but the row is still refreshed.
     */
    public final void updateFollowState(int position) {
        // Returns before onPreCreate has created the adapter; otherwise position must be within
        // userList.
        if (adapter == null) {
            return;
        }
        if (userList != null && userList.size() > 0) {
            SimpleUserInfo data = userList.get(position);
            if (data.getIsFollow() == FollowType.FOLLOW_HAS.getValue()) {
                data.setIsFollow(FollowType.FOLLOW_NOT_EACH_OTHER.getValue());
            } else if (data.getIsFollow() == FollowType.FOLLOW_EACH_OTHER.getValue()) {
                data.setIsFollow(FollowType.FOLLOW_HE_FOLLOW_ME.getValue());
            } else if (data.getIsFollow() == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
                data.setIsFollow(FollowType.FOLLOW_EACH_OTHER.getValue());
            } else if (data.getIsFollow() == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
                data.setIsFollow(FollowType.FOLLOW_HAS.getValue());
            }
            // Rebinds only the changed row instead of the whole list.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        // The height is 70% of the screen height, truncated to int; for example, 2340 px gives
        // 1638. This matches the size set on the controller in onPreCreate.
        builder.inflateView(R.layout.hg,
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (DensityUtil.getScreenHeight(this.context) * .7d));
        DialogContract.TypedBuilder config = new DialogContract.TypedBuilder(builder, 2);
        config.dialogId = LiveDialogId.ROOM_CARD_INFORMATION.getId();
        config.dimAmount = 0f;
        return config.build();
    }

    public interface ListCallback {
    }
}
