/*
 * Connects join-result LiveData to the presenter's main-thread handler: on each change, whatever
 * the pair holds, it posts an ActionTask for the delegate with code 7.
 */
package app.presenter;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import app.modules.ModuleHostDelegate;
import app.sync.ActionTask;

public class PairObserver implements Observer<Pair> {
    public final HandlerPresenter presenter;
    public final ModuleHostDelegate delegate;

    public PairObserver(HandlerPresenter presenter, ModuleHostDelegate delegate) {
        this.presenter = presenter;
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Pair o) {
        presenter.handler.post(new ActionTask(delegate, 7));
    }
}
