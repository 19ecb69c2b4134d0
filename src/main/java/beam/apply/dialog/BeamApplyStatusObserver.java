/*
 * Reacts to a success flag and a string for the apply-list dialog. On success the string becomes
 * the adapter's cursor, and the empty view appears if the adapter holds no items. On failure a
 * fixed resource string is shown as a short toast.
 */
package beam.apply.dialog;

import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import app.live.config.ToastUtils;

import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyListDialog;
import com.lorvavan.live.R;

public class BeamApplyStatusObserver implements Observer<Pair<Boolean, String>> {

    public final BeamApplyListDialog dialog;

    public BeamApplyStatusObserver(BeamApplyListDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onChanged(Pair<Boolean, String> result) {
        if (result.first) {
            dialog.adapter.setCursor(result.second);
            // The size check runs after setCursor, so it sees the items as they are once the
            // cursor has been set.
            if (dialog.adapter.items.size() == 0) {
                BeamApplyListDialog.updateEmptyView(dialog, true);
            }
        } else {
            ToastUtils.showToastRes(dialog.getContext(), R.string.akm, Toast.LENGTH_SHORT);
        }
    }

}
