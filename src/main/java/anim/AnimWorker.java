package anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.context.AppGlobals;
import app.event.SkinEvent;
import app.reactive.ItemObserver;
import app.reactive.ObservableSource;
import app.reactive.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

/**
 * The shared base that the app's small workers were merged into when it was shrunk: bitmap
 * decoders (decode), skin helpers of views (applySkin, getResId), frame sources of gift images
 * (getBitmap) and the tick source of countdowns (interval). Each subclass overrides the part it is;
 * the base does nothing for the others, and as a source it completes at once with no items.
 */
public class AnimWorker implements ObservableSource<Object> {

    /** Decodes data into a bitmap; the base decodes nothing. */
    public Bitmap decode(Object data, BitmapFactory.Options opt) {
        return null;
    }

    /** Applies a skin (null: the view's own resources); the base has no view to skin. */
    public void applySkin(SkinEvent skinEvent) {
    }

    /** The id of the app's resource of that name and type ("color", "drawable", ...), or 0. */
    public int getResId(String name, String type) {
        Context context = AppGlobals.getContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The bitmap this source stands for; the base has none. */
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void subscribe(ItemObserver<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onComplete();
    }

    /**
     * A source that emits 0, 1, 2, ... on the scheduler, the first after initialDelay and then one
     * every period, until its observer disposes it.
     */
    public static AnimWorker interval(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return new IntervalSource(Math.max(0L, initialDelay), Math.max(0L, period), unit, scheduler);
    }

    /** This source, subscribed to on the scheduler. */
    public AnimWorker subscribeOn(Scheduler scheduler) {
        final AnimWorker source = this;
        return new AnimWorker() {
            @Override
            public void subscribe(final ItemObserver<? super Object> observer) {
                scheduler.scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        source.subscribe(observer);
                    }
                });
            }
        };
    }

    /** This source, its items, error and completion handed on in order on one worker of the scheduler. */
    public AnimWorker observeOn(Scheduler scheduler) {
        final AnimWorker source = this;
        return new AnimWorker() {
            @Override
            public void subscribe(final ItemObserver<? super Object> observer) {
                final Scheduler.Worker worker = scheduler.createWorker();
                source.subscribe(new ItemObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(final Object value) {
                        worker.scheduleNow(() -> observer.onNext(value));
                    }

                    @Override
                    public void onError(final Throwable e) {
                        worker.scheduleNow(() -> observer.onError(e));
                    }

                    @Override
                    public void onComplete() {
                        worker.scheduleNow(observer::onComplete);
                    }
                });
            }
        };
    }

    /**
     * Subscribes with callbacks: onSubscribe first, then each item, then the error or the completion;
     * nothing reaches them once the returned subscription is disposed.
     */
    public Disposable subscribe(final Consumer<Object> onNext, final Consumer<? super Throwable> onError,
                                final Action onComplete, final Consumer<? super Disposable> onSubscribe) {
        final Tick subscription = new Tick(null);
        subscribe(new ItemObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscription.setTask(d);
                call(onSubscribe, subscription);
            }

            @Override
            public void onNext(Object value) {
                if (!subscription.isDisposed()) {
                    call(onNext, value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!subscription.isDisposed()) {
                    subscription.dispose();
                    call(onError, e);
                }
            }

            @Override
            public void onComplete() {
                if (!subscription.isDisposed()) {
                    subscription.dispose();
                    try {
                        onComplete.run();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        return subscription;
    }

    @SuppressWarnings("unchecked")
    private static void call(Consumer consumer, Object value) {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final class IntervalSource extends AnimWorker {
        public final long initialDelay;
        public final long period;
        public final TimeUnit unit;
        public final Scheduler scheduler;

        public IntervalSource(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
            this.initialDelay = initialDelay;
            this.period = period;
            this.unit = unit;
            this.scheduler = scheduler;
        }

        @Override
        public void subscribe(ItemObserver<? super Object> observer) {
            Tick tick = new Tick(observer);
            observer.onSubscribe(tick);
            Disposable task = scheduler.schedulePeriodicallyDirect(tick, initialDelay, period, unit);
            tick.setTask(task);
        }
    }

    public static final class Tick implements Runnable, Disposable {
        public final ItemObserver<? super Object> downstream;
        public long count;
        public volatile boolean disposed;
        public Disposable task;

        public Tick(ItemObserver<? super Object> downstream) {
            this.downstream = downstream;
        }

        public synchronized void setTask(Disposable task) {
            this.task = task;
            if (disposed) {
                task.dispose();
            }
        }

        @Override
        public void run() {
            if (!disposed) {
                downstream.onNext(count++);
            }
        }

        @Override
        public synchronized void dispose() {
            disposed = true;
            if (task != null) {
                task.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
