/*
 * Event callback that forwards a network-type result to MatchPresenter.runLater, passing true for
 * a positive Integer and false otherwise.
 */
package app.match.action;

import com.lorvavan.match.persenter.MatchPresenter;

import app.util5.EventCallback;

public class NetworkStateCallback implements EventCallback {

    public final MatchPresenter presenter;

    public NetworkStateCallback(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int event, Object result) {
        // Only event 1 with an Integer payload is handled; zero and negative values both pass
        // false.
        if (event == 1
                && result instanceof Integer) {
            int newType = (int) result;
            if (newType > 0) {
                MatchPresenter.runLater(presenter, true);
            } else {
                MatchPresenter.runLater(presenter, false);
            }
        }
    }
}
