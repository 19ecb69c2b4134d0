/*
 * Forwards the title bar's close click to EmailLoginActivity2.onBackPressed, treating close as a
 * back press; the right-side click has an empty handler.
 */
package app.callback;

import app.login.EmailLoginActivity2;
import app.widget3.TitleBar;

public class BackPressCloserSix implements TitleBar.TitleClickListener {

    public final EmailLoginActivity2 host;

    public BackPressCloserSix(EmailLoginActivity2 host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
