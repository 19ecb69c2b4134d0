/*
 * Receives the success flag of a removal and posts an AdminRemoveRunnable through
 * MainThread2.post2, so the list update runs as a posted task rather than inside accept.
 */
package app.room.admin;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin.AdminListFra;

import app.exec.MainThread2;

public class RemoveResultConsumer implements Consumer<Boolean> {

    public final AdminListFra fragment;
    public final AdminItem item;

    public RemoveResultConsumer(AdminListFra fragment, AdminItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void accept(Boolean success) {
        MainThread2.post2(new AdminRemoveRunnable(this, success));
    }

}
