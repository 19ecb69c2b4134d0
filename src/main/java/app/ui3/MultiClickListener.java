/*
 * Click listener whose kind chooses the target's type. Kind 0 forwards the view and position to a
 * DiscountViewHolder's item. Kind 1 passes the position to an InRoomAudienceAdapter audience
 * listener. Any other kind passes it to the room-follow item listener's showUserInfoCard.
 */
package app.ui3;

import android.view.View;

import app.banner.DiscountViewHolder;

import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.InRoomAudienceAdapter;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowItemListener;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListAdapter;

public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final int position;

    /**
     * target is cast according to kind only inside onClick, so a mismatched pair fails with
     * ClassCastException at click time rather than at construction.
     */
    public MultiClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                DiscountViewHolder holder = (DiscountViewHolder) target;
                int position = this.position;
                // A null item or listener makes the click a no-op, but a null holder in case 0
                // would throw.
                if (holder.item != null) {
                    holder.item.onItemClick(v, position);
                }
                break;
            }
            case 1: {
                InRoomAudienceAdapter.OnAudienceClickListener listener = (InRoomAudienceAdapter.OnAudienceClickListener) target;
                int position = this.position;
                if (listener != null) {
                    listener.onAudienceClick(position);
                }
                break;
            }
            default: {
                // The listener must actually be a RoomFollowItemListener, because it is cast to
                // that class before showUserInfoCard is called.
                RoomFollowListAdapter.ItemListener listener = (RoomFollowListAdapter.ItemListener) target;
                int position = this.position;
                if (listener != null) {
                    ((RoomFollowItemListener) listener).showUserInfoCard(position);
                    throw null;
                }
                break;
            }
        }
    }
}
