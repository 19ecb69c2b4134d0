/*
 * Receives the network result of one blacklist page request and hands it to the main thread for
 * delivery.
 */
package relation.presenter;

import app.util5.EventCallback;

public class BlackListCallback implements EventCallback {

    public final BlackListPresenter presenter;
    public final boolean refresh;

    public BlackListCallback(BlackListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        // The loading flag is cleared on the calling thread before posting, so a new load may
        // start even before this result reaches the view.
        presenter.loading.set(false);
        presenter.handler.post(new BlackListResultRunnable(this, code, data));
    }
}
