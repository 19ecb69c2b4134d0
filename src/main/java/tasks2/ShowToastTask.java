/*
 * Shows a fixed string resource as a toast through the global application context, but only when
 * the task was constructed with true.
 */
package tasks2;

import android.content.Context;

import com.lorvavan.live.R;

import app.context.AppGlobals;
import app.resource.ResourceHelper;
import app.chat.ui.ToastHelper;

/**
 * 显示Toast的任务
 */

public class ShowToastTask implements Runnable {

    public final boolean showToast;

    public ShowToastTask(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void run() {
        Context context = AppGlobals.getContext();
        // With false, or with no global context available, the task does nothing; the third toast
        // argument is fixed at 1000.
        if (this.showToast && context != null) {
            String toastMsg = ResourceHelper.getInstance().getString(R.string.ey);
            ToastHelper.showToast(context, toastMsg, 1000);
        }
    }
}
