/*
 * A record of one activity inside a task. It holds a unique id taken from the shared counter in
 * ActivityStack, a weak reference to the activity, and a state that ActivityLifecycleWatcher
 * updates. Equality depends only on recordId, so Stack.remove and indexOf in TaskRecord match
 * records by id.
 */
package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.analytics3.ChatLoader;

/**
 * Activity的记录
 */
public class ActivityRecord {
  public final int recordId;
  public WeakReference<Activity> activityRef;
  public ActivityState state;

  public ActivityRecord(Activity activity, ActivityState state) {
    ChatLoader idGenerator = ActivityStack.StackHolder.instance.idGenerator;
    // Increment the shared counter and take the new value as this record's id.
    for (int current = ((AtomicInteger) idGenerator.payload).get();
        !((AtomicInteger) idGenerator.payload).compareAndSet(current, current + 1);
        current = ((AtomicInteger) idGenerator.payload).get()) {
    }
    this.recordId = ((AtomicInteger) idGenerator.payload).get();
    // requireNonNull throws NullPointerException for a null activity. The weak reference lets the
    // activity be collected while its record stays in the task.
    this.activityRef = new WeakReference<>(Objects.requireNonNull(activity));
    this.state = state;
  }

  public Activity getActivity() {
    return this.activityRef.get();
  }

  public boolean isDestroyed() {
    // Has destroyed for sure
    ActivityState viableState =
        (activityRef == null || activityRef.get() == null) ?
            ActivityState.DESTROYED : state;
    // A record counts as destroyed if its state is DESTROYED or its activity is gone; for example,
    // state RESUMED with a cleared reference still returns true.
    return viableState == ActivityState.DESTROYED || activityRef == null ||
        activityRef.get() == null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ActivityRecord.class != o.getClass()) {
      return false;
    }
    ActivityRecord that = (ActivityRecord) o;
    // Records with the same id are equal even when they point at different activities.
    return Objects.equals(recordId, that.recordId);
  }
}
