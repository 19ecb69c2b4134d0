/*
 * Passes the title bar's close click to EmailLoginActivity.onBackPressed, making close behave as a
 * back press; right-side clicks are ignored.
 */
package app.callback;

import app.login.EmailLoginActivity;
import app.widget3.TitleBar;

public class BackPressCloserTwo implements TitleBar.TitleClickListener {

    public final EmailLoginActivity host;

    public BackPressCloserTwo(EmailLoginActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
