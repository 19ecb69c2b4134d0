/*
 * Forwards the title bar's close click to LoginActivity2.onBackPressed, treating close as a back
 * press; the right-side click has no effect.
 */
package app.callback;

import app.login.LoginActivity2;
import app.widget3.TitleBar;

public class BackPressCloserFive implements TitleBar.TitleClickListener {

    public final LoginActivity2 host;

    public BackPressCloserFive(LoginActivity2 host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
