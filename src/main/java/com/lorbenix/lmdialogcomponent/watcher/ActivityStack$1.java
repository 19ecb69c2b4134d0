/*
 * A LifecycleEventObserver that acts only once its owner's lifecycle reaches DESTROYED. At that
 * point it unregisters itself and drops a null entry from the shared ActivityStack listener list;
 * every other event is ignored.
 */
package com.lorbenix.lmdialogcomponent.watcher;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 在所有者销毁后停止观察，并从{@link ActivityStack#listeners}中移除。
 */
class ActivityStack$1 implements LifecycleEventObserver {
  @Override
  public void onStateChanged(
      @NonNull LifecycleOwner source, @NonNull Lifecycle.Event event
  ) {
    if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
      source.getLifecycle().removeObserver(this);

      // 直接进行移除。
      ActivityStack stack = ActivityStack.StackHolder.instance;
      // List.remove(Object) drops only the first null entry, if several exist.
      if (stack.listeners.contains(null)) {
        stack.listeners.remove(null);
      }
    }
  }
}
