/*
 * Handles row clicks from the follow-list adapter for a RoomFollowListDialog. showUserInfoCard
 * looks up the clicked SimpleUserInfo by position in the dialog's shared userList and reads its
 * profile fields.
 */
package com.lorvavan.audio.room.dialog.roomfollow;

import app.card.list.CardItem;

import com.lorvavan.audio.bean.SimpleUserInfo;

import java.util.Objects;

public class RoomFollowItemListener implements RoomFollowListAdapter.OnUserClickListener {

    public final RoomFollowListDialog dialog;

    public RoomFollowItemListener(RoomFollowListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void showUserInfoCard(int position) {
        // position must be a valid index into dialog.userList; otherwise List.get throws
        // IndexOutOfBoundsException.
        SimpleUserInfo data = dialog.userList.get(position);
        Objects.requireNonNull(dialog);
        data.getHeadImgUrl();
        data.getUserName();
        data.getRole();
        data.getCountryCode();
        data.getScore();
        data.getSex();
        data.getUid();
        data.getShortId();
        Object creator = CardItem.CREATOR;
        Objects.requireNonNull((RoomCardInformationDialog) ((androidx.core.view.a_2) dialog.listCallback).n);
        throw null;
    }
}
