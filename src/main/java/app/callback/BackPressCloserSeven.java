/*
 * Routes the title bar's close click to AccountLoginActivity.onBackPressed, so the close button
 * behaves as a back press; the right-side click is ignored.
 */
package app.callback;

import app.login.AccountLoginActivity;
import app.widget3.TitleBar;

public class BackPressCloserSeven implements TitleBar.TitleClickListener {

    public final AccountLoginActivity host;

    public BackPressCloserSeven(AccountLoginActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
