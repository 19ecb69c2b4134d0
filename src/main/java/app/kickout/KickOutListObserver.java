/*
 * Applies one page of kick-out list results to the dialog. The Triple carries a success flag, the
 * items, and whether more pages exist. On success with users, the adapter's rows become one USER
 * row per user plus a trailing LAST row. With no users, the empty state is shown and the adapter
 * is left as it was. On failure, the empty state switches to the no-network icon and text, and a
 * toast is shown.
 */
package app.kickout;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListAdapter;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.kickout.KickOutListDialog;
import com.lorvavan.live.R;
import com.lorvavan.live.boost.uplive.EmptyHolder;
import com.lorvavan.view.empty.EmptyViewType;

import app.live.config.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class KickOutListObserver implements Observer<Triple<Boolean, List<KickOutItem>, Boolean>> {

    public final KickOutListDialog dialog;

    public KickOutListObserver(KickOutListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Triple<Boolean, List<KickOutItem>, Boolean> triple) {
        if (triple.getFirst()) {
            List<KickOutItem> items = triple.getSecond();
            List<KickOutUser> users = new ArrayList<>();
            // Collects each item's user in order; these become the USER rows.
            for (int i = 0, size = items.size(); i < size; i++) {
                users.add(items.get(i).user);
            }
            if (users.isEmpty()) {
                KickOutListDialog.updateEmptyState(dialog, true);
            } else {
                KickOutListDialog.updateEmptyState(dialog, false);
                KickOutListAdapter adapter = dialog.adapter;
                boolean hasMore = triple.getThird();
                // The rows are cleared rather than appended to, so each delivery replaces what was
                // shown. For example, 3 users with hasMore true give 4 rows: 3 USER rows, then
                // LAST with NORMAL.
                adapter.items.clear();
                int count = users.size();
                for (int i = 0; i < count; i++) {
                    adapter.items.add(new KickOutListAdapter.Item(users.get(i), KickOutListAdapter.Type.USER));
                }
                if (count > 0) {
                    adapter.items.add(new KickOutListAdapter.Item(hasMore ? EmptyHolder.Status.NORMAL
                            : EmptyHolder.Status.END, KickOutListAdapter.Type.LAST));
                }
                // A full refresh is used because the whole row list was rebuilt.
                dialog.adapter.notifyDataSetChanged();
            }
        } else {
            KickOutListDialog.updateEmptyState(dialog, true);
            dialog.emptyState.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
            dialog.emptyState.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
            ToastUtils.showToastRes(dialog.context, R.string.akm, Toast.LENGTH_SHORT);
        }
    }
}
