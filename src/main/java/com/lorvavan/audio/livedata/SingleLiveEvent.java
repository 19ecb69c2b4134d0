/*
 * MutableLiveData that delivers each value set through setValue at most once. setValue raises a
 * pending flag, and the wrapping observer clears it atomically before forwarding the value.
 */
package com.lorvavan.audio.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
  public final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
    super.observe(
        owner,
        new Observer<T>() {
          @Override
          public void onChanged(@Nullable T t) {
            // With several observers, only the first whose compareAndSet succeeds receives the
            // value; the others see false and skip it.
            if (pending.compareAndSet(true, false)) {
              observer.onChanged(t);
            }
          }
        });
  }

  @Override
  @MainThread
  public void setValue(@Nullable T t) {
    // The flag is raised before the value is dispatched, so the wrapper sees it when
    // super.setValue notifies observers.
    pending.set(true);
    super.setValue(t);
  }
}
