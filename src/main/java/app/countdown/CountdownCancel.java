/*
 * Stops a presenter's countdown by clearing its running flag, which lets the next progress event
 * start a new countdown.
 */
package app.countdown;

import java.util.Objects;

public class CountdownCancel implements CountdownListener {
    public final CountdownPresenter presenter;
    public final ItemListState state;

    public CountdownCancel(CountdownPresenter presenter, ItemListState state, boolean notifyActiveView, String script) {
        this.presenter = presenter;
        this.state = state;
    }

    @Override
    public void cancel() {
        presenter.running = false;
        Objects.requireNonNull(state);
    }
}
