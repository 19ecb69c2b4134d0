/*
 * Passes the title bar's close click to AccountRouter.onBackPressed, making close act as a back
 * press; the right-side click does nothing.
 */
package app.callback;

import app.login.AccountRouter;
import app.widget3.TitleBar;

public class BackPressCloserNine implements TitleBar.TitleClickListener {

    public final AccountRouter host;

    public BackPressCloserNine(AccountRouter host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
