/*
 * Fragment base that debounces exposure reporting. scheduleReport posts one delayed message on a
 * main-looper handler. When that message fires while the activity is alive, the subclass's
 * submitReport receives the shared reportData.
 */
package com.lorvavan.audio.common.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvavan.user.fra.HomeBaseFragment;

import app.exposure.ExposureReporter;

public abstract class ReportBaseFragment extends HomeBaseFragment {
    public int reportPage;
    public final ExposureReporter reportData = new ExposureReporter();

    public abstract void submitReport(ExposureReporter reportData);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending report so that submitReport cannot run after the fragment is
        // destroyed.
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Passing false only cancels a pending report; passing true re-arms it one second out. So
     * calls at 0 ms and 600 ms produce a single submitReport at about 1600 ms.
     */
    public void scheduleReport(boolean immediately) {
        if (handler2 == null) {
            return;
        }
        handler2.removeMessages(1049650);
        if (immediately) {
            handler2.sendEmptyMessageDelayed(1049650, 1000);
        }
    }

    public Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 1049650:
                    submitReport(reportData);
                    break;

                default:
                    break;
            }
        }
    };
}
