package app.login;

import android.os.Bundle;

import app.stats3.SystemBarUtils;

/**
 * Full-screen base of the login pages (phone login home, e-mail login): the login family's state
 * of BaseDialogActivity, without the dialog-style close on a touch outside the window, and with a
 * transparent status bar that the page's content draws under.
 */
public class BaseActivity extends BaseDialogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasOutsideTouchClose = false;
    }

    /**
     * Called once the content view is set: the status bar turns transparent and the root layout
     * keeps its content clear of the system bars.
     */
    public void initStatusBar() {
        SystemBarUtils.setTranslucentStatusBar(this);
        SystemBarUtils.setContentFitsSystemWindows(this);
    }
}
