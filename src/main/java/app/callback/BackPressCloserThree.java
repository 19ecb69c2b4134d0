/*
 * Sends the title bar's close click to LoginActivity.onBackPressed, so closing takes the
 * back-press path; the right-side click does nothing.
 */
package app.callback;

import app.login.LoginActivity;
import app.widget3.TitleBar;

public class BackPressCloserThree implements TitleBar.TitleClickListener {

    public final LoginActivity host;

    public BackPressCloserThree(LoginActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
