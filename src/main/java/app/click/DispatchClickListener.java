/*
 * Routes a row click to one of four callbacks chosen by the type code, with target and index fixed
 * at construction. Each branch casts target to the type its code expects, so pairing a code with
 * the wrong target throws ClassCastException on click. The follow branch reads the user at the
 * index from the dialog's list and either follows them or opens an unfollow dialog, passing a
 * callback that carries the dialog and index.
 */
package app.click;

import android.view.View;

import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.AudienceAdapter;
import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.InRoomAudienceAdapter;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowItemListener;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListAdapter;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;

import app.follow.FollowActions;
import app.room.follow.RoomFollowResultCallback;
import app.room.follow.RtcFollowResultCallback;
import app.search.ui.QA;

// Click listener shared by several lists; the type selects which target is notified.
public final class DispatchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int index;

    public DispatchClickListener(Object target, int index, int type) {
        this.type = type;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                AudienceAdapter.OnItemClickListener holder = (AudienceAdapter.OnItemClickListener) target;
                int position = index;
                // In the first three branches a null target makes the click do nothing.
                if (holder != null) {
                    holder.onItemClick(position);
                }
                break;
            case 1:
                InRoomAudienceAdapter.OnItemClickListener adapter = (InRoomAudienceAdapter.OnItemClickListener) target;
                int seatNumber = index;
                if (adapter != null) {
                    adapter.onActionClick(seatNumber);
                }
                break;
            case 2:
                RoomFollowListAdapter.OnItemClickListener item = (RoomFollowListAdapter.OnItemClickListener) target;
                int pos = index;
                if (item != null) {
                    // The follow-list callback must be a RoomFollowItemListener, whose dialog
                    // field holds the user list.
                    RoomFollowItemListener listener = (RoomFollowItemListener) item;
                    RoomFollowListDialog dialog = listener.dialog;
                    // An empty list ignores the click; otherwise the stored position indexes the
                    // list directly.
                    if (dialog.userList.size() > 0) {
                        SimpleUserInfo user = dialog.userList.get(pos);
                        // The current user's own row has no follow action.
                        if (user.getIsFollow() == FollowType.FOLLOW_MYSELF.getValue()) {
                            break;
                        }
                        // Already following or mutual leads to an unfollow confirmation on the
                        // dialog's child manager. Otherwise only the he-follows-me or
                        // not-each-other states start a direct follow, and any other value does
                        // nothing.
                        if (user.getIsFollow() != FollowType.FOLLOW_HAS.getValue()
                                && user.getIsFollow() != FollowType.FOLLOW_EACH_OTHER.getValue()) {
                            if (user.getIsFollow() == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()
                                    || user.getIsFollow() == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
                                FollowActions.followUser(user.getUid(), new RtcFollowResultCallback(dialog, pos));
                            }
                        } else {
                            String uid = user.getUid();
                            user.getCpTypeAndNumerical();
                            FollowActions.showUnfollowDialog(uid, dialog.getChildManager(), new RoomFollowResultCallback(dialog, pos));
                        }
                    }
                }
                break;
            default:
                // Target must be non-null here because its outer field is read before any check.
                // The callback is fetched at click time, so one set on the outer object after
                // binding is still used.
                QA.ItemHolder hostItem = (QA.ItemHolder) target;
                int hostIndex = index;
                QA.OnItemClickListener hostCallback = hostItem.outer.itemClickListener;
                if (hostCallback != null) {
                    hostCallback.onItemClick(hostIndex);
                }
                break;
        }
    }
}
