/*
 * Callback for a one-button dialog; it takes an admin list fragment but neither stores it nor
 * overrides anything.
 */
package app.room.admin;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog3;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin.AdminListFra;

public class AdminOneButtonDialog extends OneButtonWithTitleContentDialog3.Callback2 {

    public AdminOneButtonDialog(AdminListFra adminListFra) {
    }
}
