/*
 * Runnable that, each time it runs, calls MatchPresenter.runLater on its presenter with true, the
 * same call NetworkStateCallback makes for a positive result.
 */
package app.match.action;

import com.lorvavan.match.persenter.MatchPresenter;

public class ReloadRunnable implements Runnable {

    public final MatchPresenter presenter;

    public ReloadRunnable(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        MatchPresenter.runLater(presenter, true);
    }
}
