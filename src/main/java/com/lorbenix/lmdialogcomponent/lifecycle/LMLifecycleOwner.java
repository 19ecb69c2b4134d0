/*
 * A LifecycleOwner whose state is driven by explicit calls: create moves its registry to CREATED
 * and destroy moves it to DESTROYED. Observers attached to it are notified by the registry on each
 * of these calls.
 */
package com.lorbenix.lmdialogcomponent.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LMLifecycleOwner implements LifecycleOwner {
  /**
   * The registry is a public field, so callers can also send other events to it directly.
   */
  @NonNull
  public LifecycleRegistry registry = new LifecycleRegistry(this);

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return registry;
  }

  public void create() {
    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }


  public void destroy() {
    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
  }
}
