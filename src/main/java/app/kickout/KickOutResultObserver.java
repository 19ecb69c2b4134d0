/*
 * Reacts to the result of a kick-out request. The outer pair holds a success flag and an inner
 * pair of user id and result code. Code 1 removes that user's row and shows the empty state once
 * at most one row remains. Failure, code 3 and every other code all show the same toast.
 */
package app.kickout;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListAdapter;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;

public class KickOutResultObserver implements Observer<Pair<Boolean, Pair<String, Integer>>> {

    public final KickOutListDialog dialog;

    public KickOutResultObserver(KickOutListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Pair<Boolean, Pair<String, Integer>> pair) {
        if (!pair.first) {
            ToastUtils.showToastRes(dialog.context, R.string.akm, Toast.LENGTH_SHORT);
        } else {
            Pair<String, Integer> p = pair.second;
            switch (p.second) {
                case 1: {
                    // removes the kicked user's row from the list
                    KickOutListAdapter adapter = dialog.adapter;
                    String userId = p.first;
                    int size = adapter.items.size();
                    int index = -1;
                    for (int i = 0; i < size; i++) {
                        KickOutListAdapter.Item item = adapter.items.get(i);
                        // Only USER rows hold a KickOutUser; the LAST row holds a status. The type
                        // check must therefore come before the cast.
                        if (item.type == KickOutListAdapter.Type.USER
                                && TextUtils.equals(((KickOutUser) item.data).userId, userId)) {
                            index = i;
                            break;
                        }
                    }
                    // If no row matches, the list is left as it is. Otherwise notifyItemRemoved
                    // updates just that one row instead of refreshing the whole list.
                    if (index >= 0) {
                        adapter.items.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                    // One row left means only the trailing LAST row remains. For example, removing
                    // the only user leaves 1 row, so the empty state is shown.
                    if (dialog.adapter.items.size() <= 1) {
                        KickOutListDialog.updateEmptyState(dialog, true);
                    }
                    break;
                }
                case 3:
                    ToastUtils.showToastRes(dialog.context, R.string.akm, Toast.LENGTH_SHORT);
                    break;
                default:
                    ToastUtils.showToastRes(dialog.context, R.string.akm, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }
}
