/*
 * Full-size, top-aligned dialog that lists a room's admins. onPreCreate reads the room id and a
 * total count from its arguments, wires the list, adapter and buttons, and then sends an
 * AdminListRequest. The request's callback is built from the view model and an AdminListUpdater
 * that holds this fragment. showAdmins renders a null list as a no-network state, an empty list as
 * an empty message, and any other list by copying it into the adapter. The add button opens a
 * one-button info dialog. Through AdminActionHandler, the adapter uses this fragment for child
 * dialogs and context.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin;

import app.room.admin.AdminItem;
import app.room.admin.AdminListRequest;
import app.room.admin.AdminListUpdater;
import app.room.admin.AdminOneButtonDialog;
import app.room.admin.DismissClickListener;
import controller.DefaultDialogController;
import app.resource.ResourceHelper;
import app.text.ConvertHelper;
import app.widget.AsyncImageView;
import app.widget.EmptyStateView;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog3;
import com.lorvavan.audio.room.max.presenter.user.RoomUserRoleListCallback;
import com.lorvavan.audio.room.max.presenter.user.RoomUserRoleViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 管理列表
 */
public class AdminListFra extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Argument key for the int read into total; it is decoded in the static block.
     */
    public static final String COUNT_KEY;
    /**
     * Argument key for the serializable room id.
     */
    public static final String ROOM_ID_KEY;
    public static final String TAG = AdminListFra.class.getSimpleName();
    /**
     * Stays null when no arguments were passed; it is then sent unchanged in the request.
     */
    public String roomId;
    /**
     * Stays 0 without arguments or when the key is absent, because Bundle.getInt returns 0 by
     * default. It becomes the second number in the count text.
     */
    public int total;
    public RecyclerView adminList;
    public AdminAdapter adapter;
    public AsyncImageView addButton;
    public LMTextView countText;
    public RoomUserRoleViewModel viewModel;
    /**
     * The last non-empty list shown; null and empty results leave it unchanged.
     */
    public List<AdminItem> admins;
    public EmptyStateView emptyView;

    // The argument keys are stored XOR-masked
    static {
        byte[] countBytes = {30, 114, 18, 127, 17, 73, 18, 119, 7, 73, 17, 99, 18};
        byte[] countMask = {127, 22};
        int countLength = countBytes.length;
        int countMaskLength = countMask.length;
        int i = 0;
        int j = 0;
        // j wraps to 0 each time it reaches the two-byte mask length, so bytes 0, 2, 4… are XORed
        // with countMask[0] and bytes 1, 3, 5… with countMask[1].
        while (i < countLength) {
            if (j >= countMaskLength) {
                j = 0;
            }
            countBytes[i] ^= countMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The bytes are read as UTF-8. The resulting key must equal the key used to put the count
        // into the arguments, or total stays 0.
        COUNT_KEY = new String(countBytes, charset);
        byte[] roomIdBytes = {102, 102, 123, 100, 75, 96, 112};
        byte[] roomIdMask = {20, 9};
        int roomIdLength = roomIdBytes.length;
        int roomIdMaskLength = roomIdMask.length;
        int k = 0;
        int n = 0;
        // The same wrapping XOR, run over the room id bytes with their own two-byte mask.
        while (k < roomIdLength) {
            if (n >= roomIdMaskLength) {
                n = 0;
            }
            roomIdBytes[k] ^= roomIdMask[n];
            k++;
            n++;
        }
        Charset roomIdCharset = StandardCharsets.UTF_8;
        ROOM_ID_KEY = new String(roomIdBytes, roomIdCharset);
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedState) {
        ((DefaultDialogController) getDialogHelper()).setSize(-1, -1);

        // Arguments are read before the request is built, because roomId goes into
        // AdminListRequest below.
        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            roomId = (String) bundle.getSerializable(ROOM_ID_KEY);
            total = bundle.getInt(COUNT_KEY);
        }

        // This view closes the dialog through a DismissClickListener bound to this fragment.
        findViewById3(R.id.fj)
            .setOnClickListener(new DismissClickListener(this));

        // Scoped to this fragment and handed to the request callback below.
        viewModel = new ViewModelProvider(this).get(RoomUserRoleViewModel.class);
        adminList = (RecyclerView) findViewById3(R.id.dd);
        emptyView = (EmptyStateView) findViewById3(R.id.dhh);
        addButton = (AsyncImageView) findViewById3(R.id.dc);
        countText = (LMTextView) findViewById3(R.id.crt);
        addButton.setOnClickListener(this);

        LinearLayoutManager layout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adminList.setLayoutManager(layout);

        adapter = new AdminAdapter();
        adminList.setAdapter(adapter);
        // The handler is set right after the adapter exists; until then, row clicks are ignored.
        adapter.listener = new AdminActionHandler(this);

        // The request is sent last, after the views and adapter exist, so a response that arrives
        // later has something to render into.
        AdminListRequest request = new AdminListRequest(roomId,
            new RoomUserRoleListCallback(viewModel, new AdminListUpdater(this)));
        HttpManager.getInstance().send(request);
    }

    /**
     * A null list shows the no-network text and icon and leaves the list's visibility and the
     * count text as they were. A non-null list updates the count text, and then shows either the
     * empty message or the rows.
     */
    public final void showAdmins(List<AdminItem> items) {
        if (items == null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
            emptyView.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
        } else {
            // The format string receives the size as a string and total passed through
            // ConvertHelper. For example, three admins with total 5 give "3" and the text for 5.
            countText.setAppText(
                ResourceHelper.getInstance()
                    .getFormattedString(R.string.bd, items.size() + "",
                        ConvertHelper.appendIntString(new StringBuilder(), total, "")));

            // An empty list hides the RecyclerView and shows R.string.bh, but does not clear
            // adapter.items, so earlier rows remain in the adapter while it is hidden.
            if (items.size() == 0) {
                adminList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.bh);
            } else {
                emptyView.setVisibility(View.GONE);
                adminList.setVisibility(View.VISIBLE);
                admins = items;
                // adapter.items remains its own list: entries are copied in, so later changes to
                // the items list do not alter what the adapter holds.
                adapter.items.clear();
                adapter.items.addAll(items);
                // A full refresh is used because the whole list is replaced.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Within this class, only addButton is given this fragment as its click listener.
        if (view == addButton) {
            OneButtonWithTitleContentDialog3.Param params =
                new OneButtonWithTitleContentDialog3.Param();
            params.title = ResourceHelper.getInstance().getString(R.string.bg);
            params.content = ResourceHelper.getInstance().getString(R.string.bf);
            params.firstButtonContent =
                ResourceHelper.getInstance().getString(R.string.be);

            // The info dialog's button callback is an AdminOneButtonDialog bound to this fragment.
            // It is shown on the child manager with an empty tag.
            OneButtonWithTitleContentDialog3.newInstance(
                    params, new AdminOneButtonDialog(this))
                .showDialog(getChildManager(), "");
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // Builds a dialog from layout ig at -1 by -1 that is focusable and cancelable, sits at the
        // top of the screen and has no background dim.
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.ig, -1, -1);
        builder.setFocusable(true);
        builder.setCancelable(true);
        builder.gravity = Gravity.TOP;
        builder.dimAmount = 0.0F;
        return builder.build();
    }
}
