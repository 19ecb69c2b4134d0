/*
 * Shows a paged list of users who can be invited, in a dialog two thirds of the screen high.
 * onPreCreate binds the RecyclerView and adapter, obtains the view model, sends the first page
 * request and attaches a scroll listener built on this dialog. Each response arrives on the main
 * thread through MainThreadResultCallback, is appended to userList, and the adapter's items are
 * then rebuilt from userList with a footer row. The invite button's click handler reads the
 * InviteListener to reach the room control.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

import nortaren.NortaRenScrollListener;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import api.task.NortaRenRequest;

import java.util.ArrayList;
import java.util.List;

import controller.DefaultDialogController;
import controller.DialogController;

public class RoomNortaRenDialog extends LMDialogFragmentProxy {
    public static final int DEFAULT_TYPE = 0;

    /**
     * Sent with every page request; this class never assigns it, so it must be set before
     * onPreCreate runs.
     */
    public String roomId;
    /**
     * Every user received so far, in arrival order; the adapter's item list is rebuilt from it
     * after each page.
     */
    public final List<NortaRenUserInfo> userList = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public RoomNortaRenAdapter adapter;
    public RoomNortaRenListViewModel viewModel;
    public InviteListener listener;
    /**
     * True only when the latest page held exactly 50 users.
     */
    public boolean hasMore = false;
    /**
     * Next page number to request, starting at 1 and raised by each loadInviteList call.
     */
    public int requestPage = 1;

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        DialogController dialogController = getDialogHelper();
        // Two thirds of screen height; for example, 1920 pixels gives 1280.
        int windowHeight = DensityUtil.getScreenHeight() * 2 / 3;
        ((DefaultDialogController) dialogController).setSize(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);

        recyclerView = (RecyclerView) findViewById3(R.id.bxq);
        emptyView = (LinearLayout) findViewById3(R.id.eu);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        adapter = new RoomNortaRenAdapter(context);
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Scoped to this dialog fragment, so its handler's pending deliveries are cleared along
        // with it.
        viewModel = new ViewModelProvider(this).get(RoomNortaRenListViewModel.class);
        loadInviteList();
        adapter.listener = new InviteDialogAdapterListener(this);
        recyclerView.addOnScrollListener(new NortaRenScrollListener(this));
    }

    public final void loadInviteList() {
        RoomNortaRenListViewModel model = viewModel;
        // Post-increment: the first call requests page 1 and leaves requestPage at 2.
        int page = requestPage++;
        Consumer<List<NortaRenUserInfo>> callback = new Consumer<List<NortaRenUserInfo>>() {
            @Override
            public void accept(List<NortaRenUserInfo> list) {
                // The empty state appears only when nothing has loaded yet and this response
                // brought nothing. A later empty page, with users already shown, falls through
                // below, sets hasMore to false and adds the END footer.
                if (userList.isEmpty() && (list == null || list.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // a failed page request keeps the already loaded items
                    if (list == null) {
                        return;
                    }
                    // A full page of 50 suggests more may follow. For example, 50 users then 12
                    // users gives 62 rows, with a NORMAL footer after the first page and an END
                    // footer after the second.
                    if (list.size() == 50) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    userList.addAll(list);
                    // Items are rebuilt from the whole list, then notifyDataSetChanged redraws
                    // everything.
                    adapter.items.clear();
                    int size = userList.size();
                    for (int i = 0; i < size; i++) {
                        NortaRenUserInfo userInfo = userList.get(i);
                        adapter.items.add(new RoomNortaRenAdapter.Item(userInfo, RoomNortaRenAdapter.Type.USER));
                    }
                    if (size > 0) {
                        // footer shows whether more pages can be loaded
                        adapter.items.add(new RoomNortaRenAdapter.Item(hasMore ? EmptyHolder.Status.NORMAL : EmptyHolder.Status.END,
                                RoomNortaRenAdapter.Type.LAST));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // requestId is set to the page, passed to the request, then incremented; this class does
        // not read it again.
        model.requestId = page;
        NortaRenRequest request = new NortaRenRequest(roomId, model.requestId++, new MainThreadResultCallback(model, callback));
        HttpManager.getInstance().send(request);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.he, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() * 2 / 3);
        builder.styleRes = R.style.id;
        // Wraps the builder as a typed, cancelable dialog.
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder, 2);
        typedBuilder.cancelable = 1;
        typedBuilder.setCancelable(true);
        return typedBuilder.build();
    }

    /**
     * Marker type; InviteClickListener casts the instance to NortaRenListener to get its control
     * and seat index.
     */
    public interface InviteListener {

    }
}
