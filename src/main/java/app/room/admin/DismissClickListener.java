/*
 * Click listener that closes the admin list fragment by calling its dismiss method whenever the
 * attached view is tapped.
 */
package app.room.admin;

import android.view.View;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin.AdminListFra;

public class DismissClickListener implements View.OnClickListener {

    public final AdminListFra fragment;

    public DismissClickListener(AdminListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }

}
