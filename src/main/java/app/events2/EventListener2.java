/*
 * Defines callbacks for errors, cancellation, progress and pay lifecycle changes. onPayLifecycle
 * must always receive a non-null PayLifecycle.
 */
package app.events2;

import androidx.annotation.NonNull;

import app.util5.PayLifecycle;

/**
 * 事件监听器
 *
 */
public interface EventListener2 {

    void onError(int code, String message);

    void onCancel();

    void onProgress(int type, long value);

    void onPayLifecycle(@NonNull PayLifecycle payLifecycle);
}
