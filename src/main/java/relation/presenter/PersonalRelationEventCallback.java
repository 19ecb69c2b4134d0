/*
 * Receives one relation page result from the network and forwards it to the main thread through
 * PersonalRelationEventRunnable.
 */
package relation.presenter;

import app.util5.EventCallback;

public class PersonalRelationEventCallback implements EventCallback {

    public final PersonalRelationPresenter presenter;
    public final boolean refresh;

    public PersonalRelationEventCallback(PersonalRelationPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        // Clearing the flag here, before the post, lets the next page request start while this
        // result waits in the queue.
        presenter.loading.set(false);
        presenter.handler.post(new PersonalRelationEventRunnable(this, code, data));
    }
}
