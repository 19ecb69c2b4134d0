package app.reactive;

import anim.AnimWorker;
import io.reactivex.disposables.Disposable;

/**
 * A source built from an OnSubscribeAction: each subscriber gets its own SourceEmitter, which the
 * action feeds with items, then an error or the completion. An action that throws ends the stream
 * with that error. Nothing reaches a subscriber after it disposed or after the stream ended.
 */
public final class EmitterSource<T> extends AnimWorker {

    public final OnSubscribeAction<T> source;

    public EmitterSource(OnSubscribeAction<T> source) {
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ItemObserver<? super Object> observer) {
        SourceEmitter<T> emitter = new SourceEmitter<>((ItemObserver<? super T>) (ItemObserver) observer);
        observer.onSubscribe(emitter);
        try {
            source.subscribe(emitter);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /** What the action emits through; also the subscriber's subscription. */
    public static final class SourceEmitter<T> implements Emitter<T>, Disposable {

        public final ItemObserver<? super T> observer;
        public volatile boolean disposed;

        public SourceEmitter(ItemObserver<? super T> observer) {
            this.observer = observer;
        }

        public void onNext(T value) {
            if (value == null) {
                onError(new NullPointerException("onNext called with null"));
                return;
            }
            if (!disposed) {
                observer.onNext(value);
            }
        }

        public void onError(Throwable error) {
            if (disposed) {
                return;
            }
            disposed = true;
            observer.onError(error);
        }

        public void onComplete() {
            if (disposed) {
                return;
            }
            disposed = true;
            observer.onComplete();
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
