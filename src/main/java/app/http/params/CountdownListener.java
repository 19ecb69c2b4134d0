/*
 * Shows a countdown's remaining time in a CountdownEntryView's text, updating it on each tick of a
 * CountdownTimer; finishing changes nothing.
 */
package app.http.params;

import app.selvafen.CountdownEntryView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.util3.CountdownTimer;

public class CountdownListener implements CountdownTimer.TickListener {
    public final CountdownEntryView timerView;

    public CountdownListener(CountdownEntryView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 65,999 ms left shows as 65 seconds.
        long totalSeconds = millisUntilFinished / 1000;
        String counting = CountdownEntryView.formatTime(totalSeconds);
        LMTextView countdownText = timerView.countdownText;
        // The view's text field may be null; the tick is then skipped.
        if (countdownText != null) {
            countdownText.setAppText(counting);
        }

    }

    @Override
    public void onFinish() {
    }
}
