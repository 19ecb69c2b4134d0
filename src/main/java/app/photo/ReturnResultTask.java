/*
 * If the report screen is still alive, clears its submitting state, shows a toast, returns
 * RESULT_OK to the caller and closes the screen.
 */
package app.photo;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.report.ui.ReportActivity;

public class ReturnResultTask implements Runnable {
    public final PhotoPicker picker;

    public ReturnResultTask(PhotoPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (PhotoPicker.isActivityGone(picker)) { return; }

        ((ReportActivity) picker.activity).setSubmitting(false);
        ReportActivity reportActivity = (ReportActivity) picker.activity;
        ToastUtils.showToastRes(reportActivity, R.string.bal, 0);
        // -1 is Activity.RESULT_OK, set before finish so the calling screen receives it.
        reportActivity.setResult(-1);
        reportActivity.finish();
    }
}
