/*
 * Base for an observer that sits between an upstream source and a downstream observer and can
 * expose the upstream's queue for fusion. onSubscribe stores the upstream disposable, also keeps
 * it as the queue when it is a QueueDisposable, then hands itself downstream. dispose, isDisposed,
 * clear and isEmpty delegate to those stored objects. The done flag lets at most one terminal
 * event reach downstream.
 */
package app.rx.observer;

import io.reactivex.internal.disposables.DisposableHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.reactive.ItemObserver;
import app.rx2.RxPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class BasicFuseableObserver<T, R> implements ItemObserver<T>, QueueDisposable<R> {
    public final ItemObserver<? super R> downstream;

    /**
     * Set in onSubscribe; dispose and isDisposed throw NullPointerException if called before then.
     */
    public Disposable upstream;

    /**
     * Null unless the upstream disposable is also a QueueDisposable; clear and isEmpty depend on
     * it being set.
     */
    public QueueDisposable<T> queue;

    public boolean done;

    public int fusionMode;

    public BasicFuseableObserver(ItemObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * Offering values into this observer is not allowed: every call throws
     * UnsupportedOperationException.
     */
    @Override
    public final boolean offer(R value) {
        // XOR-decode the exception message
        byte[] data = {};
        byte[] key = {20, 99};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        throw new UnsupportedOperationException(message);
    }


    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // A terminal event after completion or error goes to the global RxPlugins handler instead
        // of downstream, so downstream sees one terminal signal.
        if (done) {
            RxPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate returns false for a null disposable or when one is already stored, disposing
        // the new one in the latter case, so the fields are assigned once.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                @SuppressWarnings("unchecked")
                QueueDisposable<T> qd = (QueueDisposable<T>) d;
                this.queue = qd;
            }
            // Downstream receives this observer, not the upstream, so its dispose and queue calls
            // go through the delegating methods above.
            downstream.onSubscribe(this);
        }
    }
}
