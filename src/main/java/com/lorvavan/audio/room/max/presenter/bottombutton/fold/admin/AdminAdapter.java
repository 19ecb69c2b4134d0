/*
 * RecyclerView adapter for a room's admin rows, filled from a public list that AdminListFra
 * replaces. Each row loads the admin's avatar and name. Tapping the remove control opens a
 * two-button confirmation dialog whose callback is a RemoveAdminDialogListener for that row's
 * item. Tapping the avatar opens the user's profile. Both click paths cast the listener to
 * AdminActionHandler to reach the owning fragment, which supplies the child fragment manager and
 * the context.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin;

import app.room.admin.AdminItem;
import app.room.admin.RemoveAdminDialogListener;
import app.channel.VerifiedAvatarView;
import checks.Assert;
import app.bridge.ChatUtils;
import app.feed.ProfileActivity;
import app.report.ui.ReportRequest;
import app.resource.ResourceHelper;
import app.config6.RoomServiceHolder;
import app.widget.AsyncImageView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdminAdapter extends RecyclerView.Adapter {
    /**
     * AdminListFra.showAdmins clears and refills this list in place and then calls
     * notifyDataSetChanged; any other change also needs a notify call before RecyclerView shows
     * it.
     */
    public List<AdminItem> items = new ArrayList<>();
    /**
     * AdminListFra sets this right after it creates the adapter. While it is null, both row clicks
     * return at once. Any non-null value must be an AdminActionHandler, or the casts in the click
     * handlers throw ClassCastException.
     */
    public AdminActionListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdminViewHolder viewHolder = (AdminViewHolder) holder;
        final AdminItem item = items.get(position);
        // The avatar goes into the view held in reportButton, which is also the view whose click
        // opens the profile.
        viewHolder.reportButton.loadImageWithCallback(item.avatar, R.drawable.uy, null);
        viewHolder.nameText.setAppText(item.name);
        // A new listener is set on each bind, so a recycled holder always acts on the item bound
        // to it at that moment.
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                // Ask for confirmation before removing the admin
                AdminListFra fragment = ((AdminActionHandler) listener).fragment;
                String title = ResourceHelper.getInstance().getString(R.string.bk);
                String confirmText = ResourceHelper.getInstance().getString(R.string.ayy);
                String cancelText = ResourceHelper.getInstance().getString(R.string.ii);
                // The dialog callback is built from the fragment and this row's item; the dialog
                // itself receives only text parameters.
                RemoveAdminDialogListener dialogListener = new RemoveAdminDialogListener(fragment, item);
                TwoButtonWithTitleDialog.Param param = new TwoButtonWithTitleDialog.Param();
                param.title = title;
                param.content = null;
                param.firstButtonContent = confirmText;
                param.secondButtonContent = cancelText;
                TwoButtonWithTitleDialog dialog = new TwoButtonWithTitleDialog();
                Bundle bundle = new Bundle();
                // The parameters travel as a serializable argument under ARG_PARAM, set through
                // saveFragmentState before the dialog is shown.
                bundle.putSerializable(TwoButtonWithTitleDialog.ARG_PARAM, param);
                dialog.saveFragmentState(bundle);
                dialog.callback = dialogListener;
                // Shown on the admin list fragment's child manager with an empty tag.
                dialog.showDialog(fragment.getChildManager(), "");
            }
        });
        viewHolder.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                AdminActionHandler handler = (AdminActionHandler) listener;
                Assert roomService = RoomServiceHolder.getInstance().service;
                LMDialogFragmentProxy fragment = handler.fragment;
                Context context = fragment.context;
                String userId = item.userId;
                ReportRequest.ReportType.OTHER_ROOM.getValue();
                // Throws NullPointerException when the holder has no room service, so the profile
                // opens only once a service is present.
                Objects.requireNonNull(roomService);
                // Opens the tapped admin's profile by user id, using the context of the fragment
                // that owns the adapter.
                ProfileActivity.openProfile(1, context, userId);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType is ignored.
        View view = ChatUtils.inflate(parent, R.layout.lf, parent, false);
        return new AdminViewHolder(view);
    }

    /**
     * Has no methods. The adapter casts any listener it receives to AdminActionHandler.
     */
    public interface AdminActionListener {
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. It looks up the
     * three row views once by id.
     */
    public class AdminViewHolder extends RecyclerView.ViewHolder {
        public AsyncImageView removeButton;
        public LMTextView nameText;
        public VerifiedAvatarView reportButton;

        public AdminViewHolder(View view) {
            super(view);
            removeButton = view.findViewById(R.id.bfh);
            reportButton = view.findViewById(R.id.bfj);
            nameText = view.findViewById(R.id.cwt);
        }
    }
}
