/*
 * Sets up video gift playback inside a host container. The constructor starts a background
 * HandlerThread, adds a transparent on-top VVPlayerView that fills the container, and wraps the
 * thread's looper in a LooperDispatcher. It also builds a VVGiftAnimator whose callback points
 * back at this client. Both the client and the animator observe the supplied lifecycle; on destroy
 * the thread quits, the dispatcher is released and destroyed is set. notifyListeners passes a
 * decoded request and event to the listener behind listenerRef while it is still reachable.
 */
package com.lorvavan.animation.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.animation.AnimationHost;
import app.decode.DecodeListener;
import app.decode.DecodeRequest;

import com.lorvavan.animation.video.bean.BaseVVGiftAnimator;
import com.lorvavan.animation.video.bean.VVGiftAnimator;
import com.dalbebex.dalbebex.views.VVPlayerView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import worker.AnimWorker;

import event.AnimationEvent;

import callback.EmptyAnimationCallback;

import dispatch.LooperDispatcher;

public final class VVGiftAnimatorClient implements LifecycleObserver {
    /**
     * Assigned once in the static block at the end of the class, when the class is initialised.
     */
    public static final String tag;

    public VVPlayerView playerView;


    public final AnimationHost host;

    public final AnimWorker dispatcher;

    public final BaseVVGiftAnimator animator;

    public final HandlerThread thread;

    /**
     * Returns request as a DecodeRequest, or null when it is another type or null; manager is only
     * checked for null.
     */
    public static DecodeRequest castToAnimationEvent(VVGiftAnimatorClient manager, Object request) {
        Objects.requireNonNull(manager);
        return (request instanceof DecodeRequest) ? (DecodeRequest) request : null;
    }

    /**
     * Weak so the client does not keep the listener alive; a null or cleared reference means
     * nothing is notified.
     */
    public WeakReference<DecodeListener> listenerRef;

    /**
     * Set to true once onDestroy has run.
     */
    public boolean destroyed = false;

    public VVGiftAnimatorClient(ClientParams params) {
        // XOR-decode the obfuscated thread name with a repeating key
        byte[] array = {124, -1, 78, -13, 69, -47, 67, -16, 94, -41, 68, -1, 71, -9, 94, -1, 69, -8, 105, -6, 67,
                -13, 68, -30};
        byte[] key = {42, -106};
        for (int i = 0, k = 0; i < array.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            array[i] ^= key[k];
        }
        thread = new HandlerThread(new String(array, StandardCharsets.UTF_8));

        final AnimationHost.ViewParams viewParams = params.containerHolder;

        host = params.host;
        Lifecycle lifecycle = params.lifecycle;

        ViewGroup container = viewParams.container;
        Context context = container.getContext();

        playerView = new VVPlayerView(context);
        // Z-order on top plus a transparent surface format lets the video draw above the window,
        // with the pixels around the gift left see-through.
        playerView.setZOrderOnTop(true);
        playerView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // -1 is MATCH_PARENT, so the view fills the container in both directions.
        container.addView(playerView, new ViewGroup.LayoutParams(-1, -1));

        lifecycle.addObserver(this);

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();

        Looper looper = thread.getLooper();

        dispatcher = new LooperDispatcher<>(looper);

        animator = new VVGiftAnimator(viewParams, new AnimationCallback(this));

        lifecycle.addObserver(this);
        // The animator observes the same lifecycle, so it receives the same destroy event as this
        // client.
        lifecycle.addObserver(animator);
    }

    public final void notifyListeners(@NonNull DecodeRequest request,
                                      @NonNull AnimationEvent event) {
        DecodeListener listener = resolveListener(null);
        if (listener != null) {
            listener.onSuccess(request, event);
        }
        // Only a listener still reachable through listenerRef receives onSuccess.
        listener = resolveListener(listenerRef);
        if (listener != null) {
            listener.onSuccess(request, event);
        }
    }

    /**
     * Returns the referent, or null when the reference itself is null or has been cleared.
     */
    public final DecodeListener resolveListener(WeakReference<DecodeListener> listenerRef) {
        if (listenerRef != null) {
            return listenerRef.get();
        } else {
            return null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // quit stops the looper and discards any messages not yet handled.
        thread.quit();
        dispatcher.release();
        this.destroyed = true;
    }

    /**
     * The animator's callback: carries this client back to the animator, which reports through it.
     */
    public static class AnimationCallback implements EmptyAnimationCallback {
        public final VVGiftAnimatorClient owner;

        public AnimationCallback(VVGiftAnimatorClient owner) {
            this.owner = owner;
        }
    }

    /**
     * The constructor dereferences lifecycle, host's container holder and its container, so these
     * must be set or it throws NullPointerException.
     */
    public static class ClientParams {
        public AnimationHost host;
        public Lifecycle lifecycle;
        public AnimationHost.ViewParams containerHolder;
    }

    static {
        // XOR-decode the obfuscated tag with a repeating key
        byte[] array = {40, -60, 57, -5, 24, -26, 63, -4, 23, -1, 31, -26, 17, -32, 61, -2, 23, -9, 16, -26};
        // The key index wraps at key.length, so the two key bytes alternate over the array.
        byte[] key = {126, -110};
        for (int i = 0, k = 0; i < array.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            array[i] ^= key[k];
        }
        tag = new String(array, StandardCharsets.UTF_8);
    }

}
