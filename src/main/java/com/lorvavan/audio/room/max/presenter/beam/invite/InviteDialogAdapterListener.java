/*
 * Adapter item listener that holds its RoomNortaRenDialog, letting row click handlers reach the
 * dialog's InviteListener.
 */
package com.lorvavan.audio.room.max.presenter.beam.invite;

public class InviteDialogAdapterListener implements RoomNortaRenAdapter.OnItemListener {

    public final RoomNortaRenDialog dialog;

    public InviteDialogAdapterListener(RoomNortaRenDialog dialog) {
        this.dialog = dialog;
    }


}
