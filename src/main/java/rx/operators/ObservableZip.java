/*
 * Combines several sources by position: the k-th output is the zipper applied to the k-th item of
 * every source. subscribeActual builds a ZipCoordinator and one ZipInnerObserver per source, gives
 * the coordinator to the downstream as its disposable, then subscribes the sources in order until
 * cancelled. Each inner observer buffers items in its own queue and calls drain, where the
 * coordinator's atomic counter lets only one thread drain at a time while the others just bump the
 * counter. drain fills one row slot per source, emits when every slot is full, and ends the stream
 * when a finished source has nothing left, or on an error as delayErrors decides.
 */
package rx.operators;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import app.crypto.ErrorReporter;
import io.reactivex.functions.Function;
import app.queue.SpscArrayQueue;
import app.reactive.ItemObserver;
import app.reactive.ObservableSource;

/**
 * RxJava 实现 —— 按位置合并多个数据源的元素
 */
public final class ObservableZip<T, R> extends UpstreamObservable<T, R> {

    public final ObservableSource<? extends T>[] sources;

    public final Function<? super Object[], ? extends R> zipper;

    public final int bufferSize;

    public final boolean delayErrors;

    public ObservableZip(ObservableSource<? extends T>[] sources, Iterable<? extends ObservableSource<? extends T>> sourcesIterable,
                         Function<? super Object[], ? extends R> zipper, int bufferSize, boolean delayErrors
    ) {
        super(null);
        this.sources = sources;
        this.zipper = zipper;
        this.bufferSize = bufferSize;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(ItemObserver<? super R> ui) {
        ObservableSource<? extends T>[] sources = this.sources;
        Objects.requireNonNull(sources);
        int count = sources.length;
        // With no sources the downstream completes immediately.
        if (count == 0) {
            ui.onSubscribe(EmptyDisposable.INSTANCE);
            ui.onComplete();
            return;
        }
        ZipCoordinator<T, R> coordinator = new ZipCoordinator<T, R>(ui, zipper, count, delayErrors);
        ZipInnerObserver<T, R>[] s = coordinator.observers;
        int len = s.length;
        for (int i = 0; i < len; i++) {
            s[i] = new ZipInnerObserver<T, R>(coordinator, bufferSize);
        }
        // Resets the drain counter before any source can signal.
        coordinator.lazySet(0);
        // The downstream gets the coordinator before any source is subscribed, so it can dispose
        // early; the loop checks cancelled between subscriptions.
        coordinator.downstream.onSubscribe(coordinator);
        for (int i = 0; i < len && !coordinator.cancelled; i++) {
            sources[i].subscribe(s[i]);
        }
    }

    public static final class ZipCoordinator<T, R> extends AtomicInteger implements Disposable {

        private static final long serialVersionUID = 2983708048395377667L;
        public final ItemObserver<? super R> downstream;
        public final ZipInnerObserver<T, R>[] observers;
        /**
         * Slot i holds the pending item from source i; null means not filled yet.
         */
        public final T[] row;
        public final Function<? super Object[], ? extends R> zipper;
        public final boolean delayErrors;
        public volatile boolean cancelled;

        public ZipCoordinator(ItemObserver<? super R> actual, Function<? super Object[], ? extends R> zipper,
                              int count, boolean delayErrors) {
            this.downstream = actual;
            this.zipper = zipper;
            this.observers = new ZipInnerObserver[count];
            this.row = (T[]) new Object[count];
            this.delayErrors = delayErrors;

        }

        /**
         * Queues are cleared before upstreams are disposed.
         */
        public void cancelAll() {
            for (ZipInnerObserver<T, R> zipInnerObserver : observers) {
                zipInnerObserver.queue.clear();
            }
            for (ZipInnerObserver<T, R> zipInnerObserver : observers) {
                DisposableHelper.dispose(zipInnerObserver.upstream);
            }
        }

        public void drain() {
            // Only the caller that moves the counter from 0 drains; increments from other callers
            // make the running loop go round again.
            if (getAndIncrement() != 0) {
                return;
            }

            ZipInnerObserver<T, R>[] zipObserver = observers;
            ItemObserver<? super R> actual = downstream;
            T[] rows = row;
            boolean delayError = this.delayErrors;
            // Number of drain requests the current pass accounts for.
            int missing = 1;
            for (; ; ) {
                int maxStot = 0;
                int index = 0;
                for (ZipInnerObserver<T, R> innerObserver : zipObserver) {
                    if (rows[index] == null) {
                        // done is read before polling, so an empty poll after done means the
                        // source really has no more items.
                        boolean d = innerObserver.done;
                        T v = innerObserver.queue.poll();
                        boolean empty = v == null;
                        if (!cancelled) {
                            // With delayErrors, a finished source ends the stream only once its
                            // queue is empty, with its error if it has one, otherwise completion.
                            // Without it, an error ends the stream at once even with items queued,
                            // and completion ends it once the queue is empty.
                            if (d) {
                                if (delayError) {
                                    if (empty) {
                                        Throwable e = innerObserver.error;
                                        cancelled = true;
                                        cancelAll();
                                        if (e != null) {
                                            actual.onError(e);
                                        } else {
                                            actual.onComplete();
                                        }
                                        return;
                                    }
                                } else {
                                    Throwable e = innerObserver.error;
                                    if (e != null) {
                                        cancelled = true;
                                        cancelAll();
                                        actual.onError(e);
                                        return;
                                    } else if (empty) {
                                        cancelled = true;
                                        cancelAll();
                                        actual.onComplete();
                                        return;
                                    }
                                }
                            }
                        } else {
                            // After cancellation the drain clears and disposes everything and
                            // stops.
                            cancelAll();
                            return;
                        }

                        // Counts the sources with no item yet; any such source holds back this
                        // row.
                        if (empty) {
                            maxStot++;
                        } else {
                            rows[index] = v;
                        }
                    } else if (innerObserver.done && !delayError) {
                        Throwable e = innerObserver.error;
                        if (e != null) {
                            cancelled = true;
                            cancelAll();
                            actual.onError(e);
                            return;
                        }
                    }
                    index++;
                }

                // With a slot still empty, the handled requests are subtracted; reaching 0 means
                // no new signal arrived and the drain exits. E.g. missing 1 and two onNext calls
                // during the pass raise the counter to 3, so addAndGet(-1) gives 2 and the loop
                // runs again with missing 2.
                if (maxStot != 0) {
                    missing = addAndGet(-missing);
                    if (missing == 0) {
                        break;
                    }
                } else {
                    R v;
                    try {
                        // The zipper gets a copy of the row, so clearing the row afterwards does
                        // not change what it received. A null result fails requireNonNull and is
                        // reported downstream as an error, after ErrorReporter.rethrowIfFatal has
                        // seen it.
                        v = (R) ((Function) zipper).apply(rows.clone());
                        byte[] message = {};
                        byte[] key = {98, -46};
                        for (int i = 0, j = 0; i < message.length; i++, j++) {
                            if (j >= key.length) j = 0;
                            message[i] ^= key[j];
                        }
                        Objects.requireNonNull(v, new String(message, StandardCharsets.UTF_8));
                    } catch (Throwable ex) {
                        ErrorReporter.rethrowIfFatal(ex);
                        cancelAll();
                        actual.onError(ex);
                        return;
                    }
                    actual.onNext(v);
                    // Emptying the row makes the next pass poll a fresh item from every source.
                    Arrays.fill(rows, null);
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void dispose() {
            // Dispose acts once. Upstreams are disposed first, and queues are cleared here only
            // when no drain is running; otherwise the running drain sees cancelled and clears them
            // itself.
            if (!cancelled) {
                cancelled = true;

                for (ZipInnerObserver<T, R> zipInnerObserver : observers) {
                    DisposableHelper.dispose(zipInnerObserver.upstream);
                }

                if (getAndIncrement() == 0) {
                    for (ZipInnerObserver<T, R> zipInnerObserver : observers) {
                        zipInnerObserver.queue.clear();
                    }
                }
            }
        }
    }


    public static final class ZipInnerObserver<T, R> implements ItemObserver<T> {
        public final ZipCoordinator<T, R> parent;
        public final SpscArrayQueue<T> queue;
        /**
         * setOnce in onSubscribe keeps the first disposable and rejects a second one.
         */
        public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
        public volatile boolean done;
        public Throwable error;

        public ZipInnerObserver(ZipCoordinator<T, R> parent, int bufferSize) {
            this.parent = parent;
            this.queue = new SpscArrayQueue<T>(bufferSize);
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            // Each item is queued before drain runs, so the drain always sees it.
            queue.offer(t);
            parent.drain();
        }

        @Override
        public void onError(Throwable t) {
            // error is written before the volatile done, so a drain that reads done also sees the
            // error.
            error = t;
            done = true;
            parent.drain();
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }
    }


}
