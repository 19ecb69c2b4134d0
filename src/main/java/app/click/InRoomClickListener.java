/*
 * Routes a click to one of three callbacks by type code. 0 reports an in-room audience item click,
 * 1 opens the user info card from the follow list, and any other code reports an action click to
 * the QA holder's outer listener. These codes differ from DispatchClickListener's, where 1 is the
 * in-room action click.
 */
package app.click;

import android.view.View;

import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.InRoomAudienceAdapter;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowItemListener;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListAdapter;

import app.search.ui.QA;

// Click listener shared by several lists; the type selects which target is notified.
public final class InRoomClickListener implements View.OnClickListener {
    public final Object target;
    public final int index;
    public final int type;

    public InRoomClickListener(Object target, int index, int type) {
        this.type = type;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                InRoomAudienceAdapter.OnItemClickListener holder = (InRoomAudienceAdapter.OnItemClickListener) target;
                int position = index;
                if (holder != null) {
                    holder.onItemClick(position);
                }
                break;
            case 1:
                RoomFollowListAdapter.OnItemClickListener item = (RoomFollowListAdapter.OnItemClickListener) target;
                int pos = index;
                if (item != null) {
                    ((RoomFollowItemListener) item).showUserInfoCard(pos);
                }
                break;
            default:
                QA.ItemHolder innerItem = (QA.ItemHolder) target;
                int idx = index;
                // Read at click time from the holder's outer object; a null listener skips the
                // click, but target itself must be non-null.
                QA.OnItemClickListener innerHolder = innerItem.outer.itemClickListener;
                if (innerHolder != null) {
                    innerHolder.onActionClick(idx);
                }
                break;
        }
    }
}
