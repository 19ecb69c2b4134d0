/*
 * Clears the report screen's submitting state and shows a toast, doing nothing once the screen is
 * gone; unlike ReturnResultTask it leaves the screen open.
 */
package app.photo;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.report.ui.ReportActivity;

public class ShowToastTask implements Runnable {

    public final PhotoPicker picker;

    public ShowToastTask(PhotoPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (PhotoPicker.isActivityGone(picker)) { return; }

        ((ReportActivity) picker.activity).setSubmitting(false);
        ReportActivity reportActivity = (ReportActivity) picker.activity;
        ToastUtils.showToastRes(reportActivity, R.string.bak, 0);
    }
}
