/*
 * Dialog key listener that lets the back key step back through the embedded web fragment's history
 * before the dialog itself handles the key.
 */
package app.ui.tasks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.h52.PriroRaFragment;

public class BackKeyListener implements DialogInterface.OnKeyListener
{
    public final PriroRaFragment dialog;

    public BackKeyListener(PriroRaFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only the key release is acted on, so one press gives one step back instead of one for
        // down and one for up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            //如果WEB页面没有更多的可显示，则返回JAVA页面。
            if (this.dialog.webFragment != null &&
                    this.dialog.webFragment.goBackIfPossible())
            {
                return true;//处理事件，不再分发
            }
        }
        // Any other key, or a back key with no page left to return to, goes on to the dialog's
        // default handling.
        return false;
    }
}
