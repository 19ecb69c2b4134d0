package operators;

import app.reactive.ItemObserver;
import app.reactive.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import rx.operators.UpstreamObservable;

/** Hands on each item of the source through the mapper; a mapper that throws ends the stream with its error. */
public final class ObservableMap<T, U> extends UpstreamObservable<T, U> {

    public final Function<? super T, ? extends U> mapper;

    public ObservableMap(ObservableSource<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(final ItemObserver<? super U> observer) {
        source.subscribe(new ItemObserver<T>() {
            Disposable upstream;
            boolean done;

            @Override
            public void onSubscribe(Disposable d) {
                upstream = d;
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T value) {
                if (done) {
                    return;
                }
                U mapped;
                try {
                    mapped = mapper.apply(value);
                } catch (Throwable e) {
                    upstream.dispose();
                    onError(e);
                    return;
                }
                observer.onNext(mapped);
            }

            @Override
            public void onError(Throwable e) {
                if (!done) {
                    done = true;
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (!done) {
                    done = true;
                    observer.onComplete();
                }
            }
        });
    }
}
