/*
 * Opens a kick-out list dialog for the edited room's id on the fragment's child fragment manager,
 * with an empty dismiss callback and an empty tag.
 */
package com.lorvavan.audio.room.home;

import android.view.View;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;

public class KickOutClickListener implements View.OnClickListener {
    public final BaseRoomEditFragment fragment;

    public KickOutClickListener(BaseRoomEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's roomInfo and its inner roomInfo must be non-null when the click happens.
        KickOutListDialog dialog = KickOutListDialog.newInstance(fragment.roomInfo.roomInfo.roomId,
                new KickOutListDialog.DismissCallback() {
                });
        dialog.showDialog(fragment.getChildFragmentManager(), "");
    }
}
