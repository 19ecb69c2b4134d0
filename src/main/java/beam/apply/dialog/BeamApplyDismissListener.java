/*
 * Click listener that closes the apply-list dialog it was built with, and does nothing else on
 * click.
 */
package beam.apply.dialog;

import android.view.View;

import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyListDialog;

public class BeamApplyDismissListener implements View.OnClickListener {

    public final BeamApplyListDialog dialog;

    public BeamApplyDismissListener(BeamApplyListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
