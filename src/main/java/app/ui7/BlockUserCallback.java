package app.ui7;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorvavan.live.R;

import app.util5.EventCallback;
import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.crash.PrefsStore;

public class BlockUserCallback implements EventCallback {
    public final HostActivity$UnionSignAction holder;

    public BlockUserCallback(HostActivity$UnionSignAction holder) {
        this.holder = holder;
    }

    @Override
    public void onEvent(int code, Object object) {
        if (!holder.activity.isActive()) {
            return;
        }
        holder.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!holder.activity.isActive()) {
                    return;
                }
                if (code == 1) {
                    PrefsStore.getInstance(AppGlobals.getContext()).setMatchUnionMessage(holder.user.getUid(), "");
                    LMDialogProxy lMDialogProxy = holder.activity.unionSignDialog;
                    if (lMDialogProxy != null && lMDialogProxy.isShowing()) {
                        holder.activity.unionSignDialog.dismiss();
                        holder.activity.unionSignDialog = null;
                    }
                } else {
                    ToastUtils.showToastRes(holder.activity, R.string.akm, 0);
                }
            }
        });
    }
}
