/*
 * Confirmation handler for removing one admin. On confirm it sends a RemoveAdminRequest for the
 * fragment's room and the item's user id through the shared HttpManager. The callback is a
 * RoomUserRoleToggleCallback built from the fragment's view model and a RemoveResultConsumer.
 */
package app.room.admin;

import api.RemoveAdminRequest;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin.AdminListFra;
import com.lorvavan.audio.room.max.presenter.user.RoomUserRoleToggleCallback;
import com.lorvavan.audio.room.max.presenter.user.RoomUserRoleViewModel;
import com.lorvavan.common.http.HttpManager;

public class RemoveAdminDialogListener extends TwoButtonWithTitleDialog.DialogCallback {

    public final AdminListFra fragment;
    public final AdminItem item;

    public RemoveAdminDialogListener(AdminListFra fragment, AdminItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        RoomUserRoleViewModel viewModel = fragment.viewModel;
        String roomId = fragment.roomId;
        String userId = item.userId;
        // The consumer keeps both fragment and item so that a successful result removes exactly
        // this entry from the list.
        RemoveResultConsumer consumer = new RemoveResultConsumer(fragment, item);
        RemoveAdminRequest request = new RemoveAdminRequest(roomId, userId, new RoomUserRoleToggleCallback(viewModel, consumer));
        HttpManager.getInstance().send(request);
    }
}
