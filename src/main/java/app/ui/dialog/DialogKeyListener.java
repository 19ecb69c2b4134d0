/*
 * Returns false for every key, so key events always go on to normal handling.
 */
package app.ui.dialog;

import android.view.KeyEvent;
import android.view.View;

public class DialogKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
