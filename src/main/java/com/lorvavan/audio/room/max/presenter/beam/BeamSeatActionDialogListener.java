/*
 * Seat menu callback built with the controller, the seat position and that seat's user; all three
 * are final, so an instance always refers to the seat it was created for.
 */
package com.lorvavan.audio.room.max.presenter.beam;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.common.dialog.MultiButtonDialog;

/**
 * 麦位菜单点击监听
 */
public class BeamSeatActionDialogListener extends MultiButtonDialog.Callback2 {

   public final BaseViewAudioSelvaVan control;
   public final int position;
   public final GroupAudioUser user;

    public BeamSeatActionDialogListener(BaseViewAudioSelvaVan control, int position, GroupAudioUser user) {
        this.control = control;
        this.position = position;
        this.user = user;
    }

}
