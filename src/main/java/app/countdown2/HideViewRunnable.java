/*
 * Posted by TimerCardPresenter after its half-screen page reports true. It records event count 519
 * and hides the owner's root view when one is set.
 */
package app.countdown2;

import android.view.View;

import app.exposure.EventReporter;

public class HideViewRunnable implements Runnable {

    public final TimerCardPresenter owner;

    public HideViewRunnable(TimerCardPresenter outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        EventReporter.saveCounts(0, 519);
        if (owner.rootView != null) {
            owner.rootView.setVisibility(View.GONE);
        }
    }
}
