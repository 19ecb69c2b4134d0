/*
 * Click handler for one item of a top-user card list. It acts only when the clicked item is the
 * last visible one and the adapter has a non-empty selectedId. It then opens that id's profile
 * with mode 3, using the context of the item's view. The adapter, position and holder are fixed
 * when the listener is built, so position is the value captured then.
 */
package app.topcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge2.AppBridge;
import app.feed.ProfileActivity;
import app.context.AppGlobals;
import app.report.ui.ReportRequest;

import com.lorvavan.letter.view.chat.viewholder.TopUserCardViewHolder;

import java.util.Objects;

public final class ReportClickListener implements View.OnClickListener {
    public final TopUserCardViewHolder.UserCardAdapter userInfo;
    public final int position;
    public final TopUserCardViewHolder.UserItemViewHolder holder;
    @Override
    public final void onClick(View view) {
        TopUserCardViewHolder.UserCardAdapter userInfo = this.userInfo;
        int position = this.position;
        RecyclerView.ViewHolder holder = this.holder;
        // With visibleCount 5, only position 4 reacts. A null or empty selectedId makes the click
        // do nothing.
        if (position == userInfo.visibleCount - 1 && !TextUtils.isEmpty(userInfo.selectedId)) {
            AppGlobals.Settings2 bridge = AppGlobals.settings;
            Context context = holder.itemView.getContext();
            String selectedId = userInfo.selectedId;
            ReportRequest.ReportType.LETTER.getValue();
            // requireNonNull throws if AppGlobals.settings is null, and the cast throws
            // ClassCastException if it is not an AppBridge; either way this happens before the
            // profile opens.
            Objects.requireNonNull((AppBridge) bridge);
            ProfileActivity.openProfile(3, context, selectedId);
        }
    }


    public ReportClickListener(TopUserCardViewHolder.UserCardAdapter userInfo, int position, TopUserCardViewHolder.UserItemViewHolder holder) {
        this.userInfo = userInfo;
        this.position = position;
        this.holder = holder;
    }
}
