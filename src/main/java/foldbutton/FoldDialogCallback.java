/*
 * Links a MoreDialog back to the FoldButtonPresenter that opened it, keeping that presenter as
 * owner.
 */
package foldbutton;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog.MoreDialog;

public class FoldDialogCallback extends MoreDialog.MoreDialogListener {
    public final FoldButtonPresenter owner;

    public FoldDialogCallback(FoldButtonPresenter foldButtonPresenter) {
        this.owner = foldButtonPresenter;
    }
}
