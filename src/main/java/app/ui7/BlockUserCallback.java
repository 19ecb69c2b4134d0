/*
 * Handles the result of a block or sign action on a match-union message. The result is handed to
 * the owning activity's handler; code 1 clears the stored match-union message for that user and
 * closes the union sign dialog, and any other code shows a toast.
 */
package app.ui7;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorvavan.live.R;

import app.util5.EventCallback;
import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.crash.PrefsStore;

public class BlockUserCallback implements EventCallback {
    public final MatchUnionSignCallback holder;

    public BlockUserCallback(MatchUnionSignCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onEvent(int code, Object object) {
        // Nothing is posted once the activity is no longer active.
        if (!holder.mainActivity.isActive()) {
            return;
        }
        holder.mainActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can stop being active between posting and
                // running.
                if (!holder.mainActivity.isActive()) {
                    return;
                }
                if (code == 1) {
                    PrefsStore.getInstance(AppGlobals.getContext()).setMatchUnionMessage(holder.message.getUid(), "");
                    LMDialogProxy lMDialogProxy = holder.mainActivity.unionSignDialog;
                    // The reference is nulled only when the dialog was showing, so a hidden dialog
                    // stays referenced.
                    if (lMDialogProxy != null && lMDialogProxy.isShowing()) {
                        holder.mainActivity.unionSignDialog.dismiss();
                        holder.mainActivity.unionSignDialog = null;
                    }
                } else {
                    ToastUtils.showToastRes(holder.mainActivity, R.string.akm, 0);
                }
            }
        });
    }
}
