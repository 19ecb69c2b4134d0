package checkin;

import com.app.sign.LMDailyCheckInResultDialog;

import app.util3.CountdownTimer;

/**
 * Countdown of the check-in result dialog: each tick shows the time left as HH:MM:SS in the
 * dialog's title; at the end the timer is released.
 */
public class CountDownListener implements CountdownTimer.TickListener {
    public final LMDailyCheckInResultDialog dialog;

    public CountDownListener(LMDailyCheckInResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (dialog.titleText != null) {
            dialog.titleText.setText(CountdownTimer.formatHourMinSec((int) (millisUntilFinished / 1000L)));
        }
    }

    @Override
    public void onFinish() {
        dialog.cancelCountDown();
    }
}
