/*
 * Turns the title bar's close click into PhoneVerifyActivity.onBackPressed, so closing follows the
 * back-press path; the right-side click is ignored.
 */
package app.callback;

import app.login.PhoneVerifyActivity;
import app.widget3.TitleBar;

public class BackPressCloserTen implements TitleBar.TitleClickListener {

    public final PhoneVerifyActivity host;

    public BackPressCloserTen(PhoneVerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
