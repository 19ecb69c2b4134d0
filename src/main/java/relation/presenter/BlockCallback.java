/*
 * Carries the outcome of one block request back to the blacklist view on the main thread, together
 * with the item it concerns.
 */
package relation.presenter;

import app.util5.EventCallback;
import app.kickout.KickOutItem;

public class BlockCallback implements EventCallback {

    public final BlackListPresenter presenter;
    public final KickOutItem item;

    public BlockCallback(BlackListPresenter presenter, KickOutItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        // The view is checked before posting. release() both nulls it and clears the handler's
        // queue, so the posted runnable does not run after a release.
        if (presenter.view == null) return;

        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                // Code 1 is reported as success; every other code is reported as failure.
                presenter.view.onFollowResult(code == 1, item);
            }
        });
    }
}
