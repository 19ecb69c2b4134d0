/*
 * Turns each list-load result into what the apply-list dialog shows. The Triple's first value says
 * whether loading succeeded and its second carries the users; the third is not read here. On
 * success with users, the adapter's items are rebuilt, leaving out the signed-in user, and the
 * adapter is redrawn. A null or empty list shows the empty view instead. On failure, the empty
 * view gets the no-network icon and text and a short toast appears.
 */
package beam.apply.dialog;

import app.session4.SessionManager;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyAdapter;
import com.lorvavan.audio.room.max.auth.presenter.apply.BeamApplyListDialog;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

import app.live.config.ToastUtils;

import java.util.List;

import kotlin.Triple;

public class BeamApplyListObserver implements Observer<Triple<Boolean, List<BeamApplyUserItem>, Boolean>> {
    public final BeamApplyListDialog dialog;

    public BeamApplyListObserver(BeamApplyListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Triple<Boolean, List<BeamApplyUserItem>, Boolean> data) {
        if (data.getFirst()) {
            List<BeamApplyUserItem> items = data.getSecond();
            if (items == null || items.isEmpty()) {
                BeamApplyListDialog.updateEmptyView(dialog, true);
            } else {
                BeamApplyListDialog.updateEmptyView(dialog, false);
                BeamApplyAdapter adapter = dialog.adapter;
                // Clearing first makes each emission replace the list rather than append to it;
                // entries repeated in the source are kept as given.
                adapter.items.clear();
                // Read once per emission, so every item is compared against the same id;
                // TextUtils.equals treats two nulls as equal, so an item with a null id is skipped
                // when the session id is also null.
                String selfId = SessionManager.instance.getSessionId();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    BeamApplyUserItem item = items.get(i);
                    // the current user is not listed
                    if (!TextUtils.equals(item.userId, selfId)) {
                        adapter.items.add(new BeamApplyAdapter.Item(item, BeamApplyAdapter.Type.USER));
                    }
                }
                dialog.adapter.notifyDataSetChanged();
            }
        } else {
            // loading failed: show the no-network empty view
            BeamApplyListDialog.updateEmptyView(dialog, true);
            // The icon and text are set after updateEmptyView, so they are the last values written
            // to the empty view in this branch.
            dialog.emptyView.setImageResource(EmptyViewType.EMPTY_NETWORK_NO_NET.getIcon());
            dialog.emptyView.setText(EmptyViewType.EMPTY_NETWORK_NO_NET.getDesc());
            ToastUtils.showToastRes(dialog.getContext(), R.string.akm, Toast.LENGTH_SHORT);
        }
    }
}
