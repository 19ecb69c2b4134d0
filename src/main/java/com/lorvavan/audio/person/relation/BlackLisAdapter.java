/*
 * Shows one row per blocked user from the public items list, which the owning fragment fills,
 * clears and then notifies. Each row binds the user's display name, region and avatar. Its action
 * icon opens a confirmation dialog whose callback is a BlockConfirmDialogListener built from the
 * adapter listener and that row's item. The dialog opens only when a listener is set and the item
 * has a user. The listener must be a BlackListAdapterListener, because the click handler casts it
 * to that class.
 */
package com.lorvavan.audio.person.relation;

import app.channel.VerifiedAvatarView;
import app.context.AppGlobals;
import app.kickout.KickOutItem;
import app.resource.ResourceHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import relation.presenter.BlockConfirmDialogListener;

public class BlackLisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The fragment changes this list directly, so every change there must be followed by a notify
     * call. The adapter keeps no copy, and getItemCount reads this list's size.
     */
    public List<KickOutItem> items = new ArrayList<>();
    public Context context;
    public OnItemActionListener listener;

    public BlackLisAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // Captured as final, so the click listener made below refers to this row's item. The
        // adapter listener, by contrast, is read again at click time.
        final KickOutItem item = items.get(position);
        if (holder instanceof BlackViewHolder) {
            BlackViewHolder viewHolder = (BlackViewHolder) holder;
            viewHolder.titleView.setAppText(item.user.displayName);
            viewHolder.subtitleView.setAppText(item.user.region);
            viewHolder.avatarView.loadImageWithCallback(item.user.avatarUrl, R.drawable.uy, null);
            viewHolder.actionView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a listener assigned after binding still takes effect.
                    // With no listener the tap does nothing.
                    OnItemActionListener currentListener = BlackLisAdapter.this.listener;
                    if (currentListener != null) {
                        // Throws ClassCastException for any other OnItemActionListener. The cast
                        // is needed to reach blackListFragment, which supplies the fragment
                        // manager used to show the dialog.
                        BlackListAdapterListener adapterListener = (BlackListAdapterListener) currentListener;
                        if (item != null && item.user != null) {
                            String title = ResourceHelper.getInstance().getString(R.string.aod);
                            String paramKey = TwoButtonWithTitleDialog.ARG_PARAM;
                            BlockConfirmDialogListener dialogListener =
                                    new BlockConfirmDialogListener(adapterListener, item);
                            // The title comes from a string resource, while the content and both
                            // button labels stay null. The param reaches the dialog through a
                            // Bundle stored under ARG_PARAM, not through a setter.
                            TwoButtonWithTitleDialog.Param param = new TwoButtonWithTitleDialog.Param();
                            param.title = title;
                            param.content = null;
                            param.firstButtonContent = null;
                            param.secondButtonContent = null;
                            TwoButtonWithTitleDialog dialog = new TwoButtonWithTitleDialog();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(TwoButtonWithTitleDialog.ARG_PARAM, param);
                            dialog.saveFragmentState(bundle);
                            // Assigned after the state bundle is saved and before showDialog, so
                            // the callback is already in place when the dialog is shown.
                            dialog.callback = dialogListener;
                            dialog.showDialog(adapterListener.blackListFragment.getParentFragmentManager(), "");
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout and BlackViewHolder, since no view types are
        // distinguished.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.ol, parent, false);
        return new BlackViewHolder (itemView);
    }

    public static class BlackViewHolder extends RecyclerView.ViewHolder {
        public LMTextView titleView;
        public LMTextView subtitleView;
        public VerifiedAvatarView avatarView;
        public ImageView actionView;

        public BlackViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.cwt);
            subtitleView = itemView.findViewById(R.id.ctl);
            avatarView = itemView.findViewById(R.id.dew);
            // Border and ring share one color taken from the application resources, and the border
            // width is 1. applyPadding and invalidate run after those fields are set, so the
            // avatar redraws with them.
            int avatarColor = AppGlobals.application
                    .getResources().getColor(R.color.pw);
            avatarView.borderWidth = 1;
            avatarView.borderColor = avatarColor;
            avatarView.ringColor = avatarColor;
            avatarView.applyPadding();
            avatarView.invalidate();
            actionView = itemView.findViewById(R.id.aol);
        }

    }

    /**
     * An empty marker type. The click handler depends on the concrete BlackListAdapterListener,
     * not on any method declared here.
     */
    public interface OnItemActionListener {
    }

}
