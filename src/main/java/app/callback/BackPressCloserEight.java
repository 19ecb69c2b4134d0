/*
 * Routes the title bar's close click to LoginMethodActivity.onBackPressed, so the close button
 * acts like a back press; the right-side click is ignored.
 */
package app.callback;

import app.login.LoginMethodActivity;
import app.widget3.TitleBar;

public class BackPressCloserEight implements TitleBar.TitleClickListener {

    public final LoginMethodActivity host;

    public BackPressCloserEight(LoginMethodActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
