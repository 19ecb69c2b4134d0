/*
 * Key listener for the share-fans dialog. It returns false for every key, including 4
 * (KEYCODE_BACK), so the dialog's normal key handling always runs.
 */
package app.share.callback;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorvavan.audio.share.page.ShareFansDialog;

public class ShareFansKeyListener implements DialogInterface.OnKeyListener {

    public final ShareFansDialog dialog;

    public ShareFansKeyListener(ShareFansDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            ShareFansDialog shareFansDialog = this.dialog;

            int defaultFlag = ShareFansDialog.DEFAULT_FLAG;
        }

        return false;
    }

}
