package com.facebook.appevents.codeless;

import android.view.KeyEvent;

import app.model6.ItemGroup;
import app.reactive.Emitter;
import app.reactive.EmitterSource;
import app.remote.ConfigRepository;
import app.util3.OptionalValue;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import java.util.List;
import java.util.Map;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker), holding
 * its owner and one captured value; the interface that is called picks the body.
 * As a dialog's key, dismiss or focus listener it wraps the listener that was set before: the
 * proxy's dialog ends with its dismiss, and the earlier listener is called after.
 * As a config fetch callback (a gift panel view model and its emitter) it hands the cached list
 * of the key to the emitter and completes it.
 */
public final class a_2 implements DialogContract.OnKeyInterceptor, DialogContract.OnDismissListener,
        DialogContract.WindowFocusListener, ConfigRepository.FetchCallback {
    public final Object owner;
    public final Object captured;

    public a_2(Object owner, Object captured) {
        this.owner = owner;
        this.captured = captured;
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.OnKeyInterceptor
    public boolean onInterceptKey(DialogContract dialog, int keyCode, KeyEvent event) {
        DialogContract.OnKeyInterceptor interceptor = (DialogContract.OnKeyInterceptor) this.captured;
        return interceptor != null && interceptor.onInterceptKey(dialog, keyCode, event);
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.OnDismissListener
    public void onDismiss(DialogContract dialog) {
        ((LMDialogProxy) this.owner).onDestroy();
        DialogContract.OnDismissListener listener = (DialogContract.OnDismissListener) this.captured;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override // com.lorbenix.lmdialogcomponent.DialogContract.WindowFocusListener
    public void onWindowFocusChanged(boolean focus) {
        DialogContract.WindowFocusListener listener = (DialogContract.WindowFocusListener) this.captured;
        if (listener != null) {
            listener.onWindowFocusChanged(focus);
        }
    }

    /** The cached lists are ready: the list of key goes to the emitter (an empty value if none). */
    public void a(Map<String, List<ItemGroup>> cache, String key, int code) {
        Emitter emitter = (Emitter) this.captured;
        EmitterSource.SourceEmitter subscriber = (EmitterSource.SourceEmitter) emitter;
        if (subscriber.isDisposed()) {
            return;
        }
        List<ItemGroup> list = cache == null ? null : cache.get(key);
        if (list == null || list.isEmpty()) {
            subscriber.onNext(OptionalValue.EMPTY);
        } else {
            subscriber.onNext(new OptionalValue<>(list));
        }
        subscriber.onComplete();
    }
}
