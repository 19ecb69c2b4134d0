/*
 * Reacts to a response code and string for the apply-list dialog. On Success the string becomes
 * the adapter's cursor, and the empty view is shown if no items remain. Any other code shows a
 * short toast with the tip that BeamResponseCode gives for that code.
 */
package beam.apply.dialog;

import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import app.live.config.ToastUtils;

import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyListDialog;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;

public class BeamApplyResultObserver implements Observer<Pair<BeamResponseCode, String>> {
    public final BeamApplyListDialog dialog;

    public BeamApplyResultObserver(BeamApplyListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Pair<BeamResponseCode, String> result) {
        if (result.first == BeamResponseCode.Success) {
            dialog.adapter.setCursor(result.second);
            if (dialog.adapter.items.size() == 0) {
                BeamApplyListDialog.updateEmptyView(dialog, true);
            }
        } else {
            // The toast text comes from getErrTip, called with false as its second argument, not
            // from a string resource.
            ToastUtils.showToastText(dialog.getContext(), BeamResponseCode.getErrTip(result.first, false), Toast.LENGTH_SHORT);
        }
    }

}
