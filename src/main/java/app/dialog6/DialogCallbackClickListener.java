/*
 * Click listener that dismisses its dialog and then, if a callback was given, reports event 1 with
 * null data to it; createTextDialog attaches it to the confirm button.
 */
package app.dialog6;

import android.app.Dialog;
import android.view.View;

import app.util5.EventCallback;

public class DialogCallbackClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final EventCallback callback;

    public DialogCallbackClickListener(Dialog dialog, EventCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventCallback callback = this.callback;
        if (callback != null) {
            callback.onEvent(1, null);
        }
    }
}
