/*
 * Consumer that passes each admin list it receives straight to the fragment's showAdmins method.
 */
package app.room.admin;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin.AdminListFra;

import java.util.List;

public class AdminListUpdater implements Consumer<List<AdminItem>> {

    /**
     * Fragment whose admin list is redrawn on every accept.
     */
    public final AdminListFra fragment;

    public AdminListUpdater(AdminListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<AdminItem> adminItems) {
        String tag = AdminListFra.TAG;
        fragment.showAdmins(adminItems);
    }
}
