package rx.operators;

import anim.AnimWorker;
import app.reactive.ItemObserver;
import app.reactive.ObservableSource;

/** An operator's source: it subscribes its own observer (subscribeActual) to the upstream source. */
public abstract class UpstreamObservable<T, U> extends AnimWorker {

    public final ObservableSource<T> source;

    public UpstreamObservable(ObservableSource<T> source) {
        this.source = source;
    }

    public abstract void subscribeActual(ItemObserver<? super U> observer);

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ItemObserver<? super Object> observer) {
        subscribeActual((ItemObserver<? super U>) (ItemObserver) observer);
    }
}
