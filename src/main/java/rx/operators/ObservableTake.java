/*
 * Forwards at most limit items from the source, then completes and disposes the upstream.
 * subscribeActual wraps the downstream in a TakeObserver. That observer counts down the remaining
 * items, and its done flag ensures the downstream sees at most one terminal signal and no items
 * after it.
 */
package rx.operators;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.disposables.Disposable;
import app.reactive.ItemObserver;
import app.reactive.ObservableSource;
import app.rx2.RxPlugins;

/**
 * RxJava 实现 —— 只取前N个元素
 */
public final class ObservableTake<T> extends UpstreamObservable<T, T> {

    public final long limit;

    public ObservableTake(ObservableSource<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    public void subscribeActual(ItemObserver<? super T> ui) {
        source.subscribe(new TakeObserver<>(ui, limit));
    }


    public static final class TakeObserver<T> implements ItemObserver<T>, Disposable {
        public final ItemObserver<? super T> downstream;
        public long remaining;
        public Disposable upstream;

        public boolean done;

        public TakeObserver(ItemObserver<? super T> actualObserver, long limit) {
            this.downstream = actualObserver;
            this.remaining = limit;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // A limit of 0 disposes the upstream at once and completes the downstream without
                // any item, handing it an empty disposable.
                if (remaining == 0L) {
                    done = true;
                    d.dispose();
                    downstream.onSubscribe(EmptyDisposable.INSTANCE);
                    downstream.onComplete();
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // Decrements first and forwards only when the old count was positive; with limit 2 the
            // first item leaves 1 and passes, the second leaves 0, passes and completes. A
            // negative limit drops every item and never completes on its own.
            long r = remaining;
            remaining = r - 1;
            if (r > 0) {
                boolean stop = remaining == 0;
                downstream.onNext(t);

                if (stop) {
                    onComplete();
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error after a terminal signal goes to the global RxPlugins handler instead of the
            // downstream.
            if (done) {
                RxPlugins.onError(t);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // The done guard keeps the count-triggered completion and a later upstream completion
            // from completing the downstream twice.
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }

        /**
         * Disposing only disposes the upstream; done stays unset.
         */
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
