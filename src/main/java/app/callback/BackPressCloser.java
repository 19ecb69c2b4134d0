/*
 * Sends the title bar's close click to PhoneLoginActivity2.onBackPressed, so closing takes the
 * same path as a back press; right clicks do nothing.
 */
package app.callback;

import app.login.PhoneLoginActivity2;
import app.widget3.TitleBar;

public class BackPressCloser implements TitleBar.TitleClickListener {

    public final PhoneLoginActivity2 host;

    public BackPressCloser(PhoneLoginActivity2 host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.onBackPressed();
    }

    @Override
    public void onRightClick() {}
}
