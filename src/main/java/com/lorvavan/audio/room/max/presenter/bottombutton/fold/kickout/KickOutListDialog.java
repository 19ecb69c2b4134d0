/*
 * Shows a full-screen, paged list of the users in a room that can be kicked out. newInstance puts
 * the room id in the fragment arguments, and onPreCreate reads it back. onPreCreate then binds the
 * list and empty-state views, sends row clicks to KickConfirmConsumer and scrolling to
 * LoadMoreScrollListener, requests the first page, and observes the view model's list and
 * kick-result LiveData. fetchKickOutList is the single entry point for loading. It shares the
 * loading and hasMore state of KickOutViewModel with KickOutLoadCallback, which clears the loading
 * flag when a page returns.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout;

import app.widget.EmptyStateView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.kickout.DismissClickListener;
import app.kickout.KickConfirmConsumer;
import app.kickout.KickOutListObserver;
import app.kickout.KickOutResultObserver;
import app.kickout.LoadMoreScrollListener;

import api.task.ArrayTask;

import controller.DefaultDialogController;

public class KickOutListDialog extends LMDialogFragmentProxy implements DialogContract.OnDismissListener {

    public RecyclerView recyclerView;
    public EmptyStateView emptyState;
    public KickOutListAdapter adapter;
    public KickOutViewModel viewModel;
    public String roomId;
    public DismissCallback dismissCallback;

    public static final String ARGUMENT_KEY;

    // Decodes the bundle key for the room id.
    static {
        byte[] bArr = {-20, -103, -18, -103, -15};
        byte[] bArr2 = {-100, -8};
        int length = bArr.length;
        int length2 = bArr2.length;
        int length3 = 0;
        // Each data byte is XORed with the key byte at the same position, and the key index wraps
        // to 0 at its end; with five data bytes and two key bytes the key indexes run 0, 1, 0, 1,
        // 0.
        for (int i = 0; i < length; i++) {
            if (length3 >= length2) {
                length3 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[length3]);
            length3++;
        }
        ARGUMENT_KEY = new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private KickOutListDialog() {
    }

    public static KickOutListDialog newInstance(String roomId, DismissCallback dismissCallback) {
        KickOutListDialog dialog = new KickOutListDialog();
        Bundle bundle = new Bundle();
        // Only the room id goes into the arguments; dismissCallback is kept in a field alone.
        bundle.putSerializable(ARGUMENT_KEY, roomId);
        dialog.saveFragmentState(bundle);
        dialog.dismissCallback = dismissCallback;
        return dialog;
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Bundle arguments = getFragmentArguments();
        if (arguments != null) {
            // roomId stays null when the dialog has no arguments.
            roomId = (String) arguments.getSerializable(ARGUMENT_KEY);
        }
        viewModel = new ViewModelProvider(this).get(KickOutViewModel.class);

        findViewById3(R.id.fj).setOnClickListener(new DismissClickListener(this));
        recyclerView = (RecyclerView) findViewById3(R.id.bxo);
        emptyState = (EmptyStateView) findViewById3(R.id.dhh);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new KickOutListAdapter();
        adapter.clickConsumer = new KickConfirmConsumer(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        fetchKickOutList();

        // The page reaches the view model through a post on its handler, and LiveData gives an
        // observer its latest value once the observer becomes active, so observing after the
        // request still delivers the first page.
        viewModel.resultLiveData.observe(lifecycleOwner, new KickOutListObserver(this));
        viewModel.reasonLiveData.observe(lifecycleOwner, new KickOutResultObserver(this));
    }

    public final void fetchKickOutList() {
        KickOutViewModel viewModel = this.viewModel;
        String roomId = this.roomId;
        // Only one request runs at a time: a second call, for example from scrolling while a page
        // is in flight, fails the compare-and-set and returns. KickOutLoadCallback clears the flag
        // once the page comes back.
        if (viewModel.loading.compareAndSet(false, true)) {
            if (!viewModel.hasMore) {
                // There are no more pages, so the flag taken above is released at once and nothing
                // is sent.
                viewModel.loading.set(false);
            } else {
                ArrayTask task = new ArrayTask(roomId, 1, new KickOutLoadCallback(viewModel));
                HttpManager.getInstance().send(task);
            }
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.fx, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setFocusable(true);
        builder.setCancelable(true);
        builder.dismissListener = this;
        builder.dimAmount = 0.0F;
        return builder.build();
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.OnDismissListener
    public void onDismiss(DialogContract dialog) {
    }

    public static abstract class DismissCallback {
    }

    /**
     * Does nothing until onPreCreate has bound both views. Otherwise the list and the empty state
     * swap visibility, and the empty state's image and text are set on every call.
     */
    public static void updateEmptyState(KickOutListDialog dialog, boolean empty) {
        if (dialog.recyclerView != null && dialog.emptyState != null) {
            dialog.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            dialog.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
            dialog.emptyState.setImageResource(R.drawable.akj);
            dialog.emptyState.setText(R.string.ala);
        }
    }
}
