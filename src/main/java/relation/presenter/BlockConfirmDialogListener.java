/*
 * Confirm handler for the block dialog opened from the blacklist adapter. On confirm it sends a
 * BlackListRequest for the item's user through the fragment's presenter. BlockCallback then
 * reports the result to the view.
 */
package relation.presenter;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.person.relation.BlackListAdapterListener;
import com.lorvavan.common.http.HttpManager;

import java.util.Objects;

import app.kickout.KickOutItem;
import app.kickout.KickOutUser;

public class BlockConfirmDialogListener extends TwoButtonWithTitleDialog.DialogCallback {

    public final BlackListAdapterListener listener;
    public final KickOutItem item;

    public BlockConfirmDialogListener(BlackListAdapterListener listener, KickOutItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        BlackListPresenter presenter = listener.blackListFragment.blackListPresenter;
        KickOutItem item = this.item;
        // Throws NullPointerException if the fragment has no presenter, before any request is
        // built.
        Objects.requireNonNull(presenter);
        // A null item or a null user sends nothing and gives no feedback.
        if (item != null) {
            KickOutUser user = item.user;
            if (user != null) {
                BlackListRequest request = new BlackListRequest(user.userId, new BlockCallback(presenter, item));
                HttpManager.getInstance().send(request);
            }
        }
    }
}
