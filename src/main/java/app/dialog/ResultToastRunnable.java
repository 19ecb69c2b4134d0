/*
 * Acts on the status request result. Type 1 with an Integer payload either equals 50001, which
 * shows one message, or is any other value, which posts a RefreshEvent, may finish the hosting
 * Activity, calls the listener's onCancel and shows a success message. Every other type shows a
 * failure message.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import app.event.EventDispatcher;
import app.live.config.ToastUtils;
import app.model9.RefreshEvent;
import app.resource.ResourceHelper;

import com.lorvavan.live.R;

public final class ResultToastRunnable implements Runnable {

    public final int code;
    public final Object object;
    public final Context context;
    public final boolean finishOnSuccess;
    public final DialogHelper.ButtonClickListener listener;

    public ResultToastRunnable(int type, Object data, Context context, boolean finishOnSuccess, DialogHelper.ButtonClickListener listener) {
        this.code = type;
        this.object = data;
        this.context = context;
        this.finishOnSuccess = finishOnSuccess;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Type 1 with a non-Integer payload does nothing, not even a toast.
        if(code == 1) {

            if(this.object instanceof Integer) {
                if(((Integer) object) == 50001){
                    ToastUtils.showToastText(context, ResourceHelper.getInstance().getString(R.string.dq), 0);
                }else{
                    EventDispatcher.getInstance().post(new RefreshEvent());
                    // Finishing needs both the flag and an Activity context; other contexts skip
                    // it but still get the event, listener call and toast.
                    if (finishOnSuccess && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // listener is called without a null check, so callers of DialogHelper must
                    // pass a non-null listener.
                    listener.onCancel(null);
                    String msg = ResourceHelper.getInstance().getString(R.string.dt);
                    ToastUtils.showToastText(context, msg, 0);
                }
            }

        }else{
            String msg = ResourceHelper.getInstance().getString(R.string.beh);
            ToastUtils.showToastText(context, msg, 0);
        }
    }
}
