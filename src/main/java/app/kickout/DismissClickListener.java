/*
 * Click listener that dismisses the kick-out list dialog it was built with, whichever view it is
 * attached to.
 */
package app.kickout;

import android.view.View;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;

public class DismissClickListener implements View.OnClickListener {

    public final KickOutListDialog dialog;

    public DismissClickListener(KickOutListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
