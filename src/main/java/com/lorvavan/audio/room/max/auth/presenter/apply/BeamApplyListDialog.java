/*
 * Shows, as a bottom sheet, the list of users who have applied for the beam in one room. The room
 * id comes from the fragment arguments, and list state lives in a fragment-scoped
 * BeamApplyViewModel. loadList requests pages through HttpManager, guarded by the view model's
 * loading flag. Results come back as LiveData that observers in this package's dialog helpers
 * render. Row actions reach this dialog through DialogAdapterListener and read its viewModel and
 * roomId fields.
 */
package com.lorvavan.audio.room.max.auth.presenter.apply;

import app.base.CustomDialogFragment;
import app.util5.DensityUtil;
import app.widget.EmptyStateView;
import beam.apply.dialog.BeamApplyDismissListener;
import beam.apply.dialog.BeamApplyListObserver;
import beam.apply.dialog.BeamApplyResultObserver;
import beam.apply.dialog.BeamApplyScrollListener;
import beam.apply.dialog.BeamApplyStatusObserver;
import app.ui.dialog2.MemoryDialog;
import net.ellazo.ListRequest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 申领麦权列表对话框
 */
public class BeamApplyListDialog extends CustomDialogFragment {
    /**
     * The Bundle key under which the room id is stored, set once in the static block below.
     */
    public static final String ARG_KEY;
    public RecyclerView recyclerView;
    public BeamApplyAdapter adapter;
    public EmptyStateView emptyView;
    public BeamApplyViewModel viewModel;
    public String roomId;

    static {
        // 异或解码
        byte[] data = {-45, 79, -47, 79, -50};
        byte[] key = {-93, 46};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARG_KEY = new String(data, charset);
    }

    public BeamApplyListDialog() { }

    /**
     * Reads the room id only when arguments exist; without them roomId stays null and is still
     * sent with requests. The view model is scoped to this fragment, so it keeps the list and the
     * paging state while this fragment's store lives.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arg = getArguments();
        if (arg != null) {
            roomId = (String) arg.getSerializable(ARG_KEY);
        }
        viewModel = new ViewModelProvider(this).get(BeamApplyViewModel.class);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Applies a no-title dialog style before the dialog is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.aej);
    }

    /**
     * The dialog can be dismissed by tapping outside it or by pressing back.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MemoryDialog dialog = new MemoryDialog(requireContext(), getTheme());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eq, container);
    }

    /**
     * Sizing must happen here, once the dialog and its window exist. The window gets a transparent
     * background, full width, bottom gravity and two thirds of the screen height. For example, a
     * screen 2400 pixels high gives 4800 / 3 = 1600 pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.height = (DensityUtil.getScreenHeight() * 2) / 3;
        window.setAttributes(params);
    }

    /**
     * The adapter listener is set before the adapter is attached, so row clicks can reach this
     * dialog. loadList starts the first request before the observers are registered. Its result is
     * posted through the handler and arrives later, and LiveData delivers the latest value to an
     * observer that registers after it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.fj).setOnClickListener(new BeamApplyDismissListener(this));
        recyclerView = view.findViewById(R.id.bxo);
        emptyView = view.findViewById(R.id.empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BeamApplyAdapter();
        adapter.listener = new DialogAdapterListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new BeamApplyScrollListener(this));
        loadList();
        viewModel.listResult.observe(getViewLifecycleOwner(), new BeamApplyListObserver(this));
        viewModel.operateResult.observe(getViewLifecycleOwner(), new BeamApplyResultObserver(this));
        viewModel.operateState.observe(getViewLifecycleOwner(), new BeamApplyStatusObserver(this));
    }

    /**
     * compareAndSet lets at most one request run at a time, so repeated scroll callbacks do not
     * stack requests. When no pages remain, the flag is reset at once and nothing is sent.
     * Otherwise ApplyListCallback clears the flag when the response arrives.
     */
    public final void loadList() {
        BeamApplyViewModel viewModel = this.viewModel;
        if (viewModel.loading.compareAndSet(false, true)) {
            if (!viewModel.hasMore) {
                viewModel.loading.set(false);
            } else {
                ListRequest listRequest = new ListRequest(roomId, 1, new ApplyListCallback(viewModel));
                HttpManager.getInstance().send(listRequest);
            }
        }
    }

    /**
     * Does nothing before the views are bound. When the list is empty it hides the list and shows
     * the empty view; when the list has items it does the reverse. The empty view's text is set on
     * every call.
     */
    public static void updateEmptyView(BeamApplyListDialog dialog, boolean empty) {
        if (dialog.recyclerView == null || dialog.emptyView == null) {
            return;
        }
        dialog.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        dialog.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        dialog.emptyView.setText(R.string.bbi);
    }
}
