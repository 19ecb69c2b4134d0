/*
 * Turns the title bar's close click into PhoneRegisterActivity.onBackPressed, so closing follows
 * the back-press path; the right-side click is left empty.
 */
package app.callback;

import app.login.PhoneRegisterActivity;
import app.widget3.TitleBar;

public class BackPressCloserFour implements TitleBar.TitleClickListener {

    public final PhoneRegisterActivity host;

    public BackPressCloserFour(PhoneRegisterActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
