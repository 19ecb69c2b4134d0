package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Observe every Activity on its lifecycle, ensure its accurate push
 * or pop from current Task(which is equivalent to a single Stack
 * actually).
 * <p>
 * As we know that every Activity's lifecycle would be handled
 * in main-thread, we handle things directly.
 */
public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

  /**
   * {@link Activity#onCreate(Bundle)}
   * <p>
   * Restores the record whose id was saved in the bundle if it is
   * destroyed, otherwise pushes a record for the activity onto its task.
   */
  @Override
  public void onActivityCreated(
      @NonNull Activity activity, @Nullable Bundle savedInstanceState
  ) {
    boolean bingo = false;
    int internalId = -1;
    if (savedInstanceState != null) {
      internalId = savedInstanceState.getInt(ActivityStack.bundleKey, -1);
      // -1 means no id was saved, and it is also the default returned when the key is absent.
      if (internalId != -1) {
        int visibleTaskCount = ActivityStack.StackHolder.instance.tasks.size();
        for (int i = 0; i < visibleTaskCount; ++i) {
          TaskRecord taskRecord = ActivityStack.StackHolder.instance.tasks.get(i);
          ActivityRecord record = taskRecord.findRecordById(internalId);
          // Only a destroyed record is reused. If the record with that id is still live, a new
          // record is made below.
          if (record != null && record.isDestroyed()) {
            // It's more valuable to find coherent record id
            // than by the same {@Link Activity} instance between
            // different usages.
            record.activityRef = new WeakReference<>(activity);
            record.state = ActivityState.CREATED;
            bingo = true;
            break;
          }
        }
      }
    }
    // On restore the task is not pushed, so the stack order stays as it was.
    if (bingo) {
      // The record has been handled as it should be...
      ActivityStack.notifyCreated(
          activity, internalId, savedInstanceState, true
      );
      return;
    }
    // Activity cannot be restored; simply create a new one. :p
    TaskRecord taskRecord = ActivityStack.findTask(activity.getTaskId());
    // A new task is held only once pushTask adds it.
    if (taskRecord == null) {
      taskRecord = new TaskRecord(activity.getTaskId());
    }
    ActivityRecord actRecord = taskRecord.addActivity(activity);
    actRecord.state = ActivityState.CREATED;
    ActivityStack.pushTask(taskRecord);
    ActivityStack.notifyCreated(
        activity, actRecord.recordId, savedInstanceState, false
    );
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
    // Looked up before the state is set, because findRecord skips destroyed records.
    ActivityRecord record = ActivityStack.findRecord(activity);
    if (record != null) {
      record.state = ActivityState.DESTROYED;
    }

    // Be considered as finished.
    boolean finished = false;

    // Find the task holding the activity.
    int visibleTaskCount = ActivityStack.StackHolder.instance.tasks.size();
    TaskRecord taskRef = null;
    for (int i = 0; i < visibleTaskCount; ++i) {
      TaskRecord taskRecord = ActivityStack.StackHolder.instance.tasks.get(i);
      boolean jumpOuter = false;
      // Matches by activity instance, so a record just marked DESTROYED is still found while its
      // reference holds.
      for (ActivityRecord actRecord : taskRecord.records) {
        if (activity.equals(actRecord.getActivity())) {
          taskRef = taskRecord;
          jumpOuter = true;
          break;
        }
      }
      if (jumpOuter) {
        break;
      }
    }
    // A destroy without finishing, as in a recreation, keeps the record so that its saved id can
    // be restored.
    if (activity.isFinishing() && taskRef != null) {
      // ActivityRecord can only be found in its origin task.
      if (record != null) {
        taskRef.records.remove(record);
        finished = true;
      }
    }

    // In certain of conditions, a Task may be destroyed if the last
    // Activity of that empty Task being destroyed.
    if (taskRef != null && taskRef.records.empty()) {
      // A task left with no records is dropped from the stack.
      ActivityStack.StackHolder.instance.tasks.remove(taskRef);
    }

    // Listeners hear about the destroy only when a record existed.
    if (record != null) {
      int recId = record.recordId;
      List<ActivityListener> listeners = ActivityStack.StackHolder.instance.listeners;
      for (ActivityListener listener : listeners) {
        listener.onDestroyed(activity, recId, finished);
      }
    }
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
    ActivityRecord record = ActivityStack.findRecord(activity);
    if (record != null) {
      record.state = ActivityState.STARTED;
      int recId = record.recordId;
      List<ActivityListener> listeners = ActivityStack.StackHolder.instance.listeners;
      for (ActivityListener listener : listeners) {
        listener.onPaused(activity, recId);
      }
    }
  }

  /**
   * The top of activity which shown to user.
   * <p>
   * 拥有了Task的概念之后，获取栈顶将不再是根据全局进行判断。
   */
  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    ActivityRecord lastActRec = ActivityStack.topRecord();
    // Fast path: the activity already tops the top task.
    boolean takeTransition = lastActRec != null &&
        !lastActRec.isDestroyed() && activity.equals(lastActRec.getActivity());
    if (takeTransition) {
      lastActRec.state = ActivityState.RESUMED;
      ActivityStack.notifyResumed(activity, lastActRec.recordId);
    } else {
      // An activity whose task is not held gets no record and no onResumed callback.
      TaskRecord taskRecord = ActivityStack.findTask(activity.getTaskId());
      if (taskRecord != null) {
        ActivityRecord record = taskRecord.addActivity(activity);
        record.state = ActivityState.RESUMED;
        ActivityStack.pushTask(taskRecord);
        ActivityStack.notifyResumed(activity, record.recordId);
      }
    }
  }

  /**
   * 请注意，如果onSaveInstanceState被调用，那么直接存储数据，而后在{@link #onActivityCreated(Activity, Bundle)}中取出状态。
   */
  @Override
  public void onActivitySaveInstanceState(
      @NonNull Activity activity, @NonNull Bundle outState
  ) {
    ActivityRecord record = ActivityStack.findRecord(activity);
    if (record == null) {
      return;
    }
    int recId = record.recordId;
    // Saves the id so that onActivityCreated can re-attach this record after recreation.
    outState.putInt(ActivityStack.bundleKey, recId);
    List<ActivityListener> listeners = ActivityStack.StackHolder.instance.listeners;
    for (ActivityListener listener : listeners) {
      listener.onSaveState(activity, recId, outState);
    }
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    ActivityRecord record = ActivityStack.findRecord(activity);
    if (record != null) {
      record.state = ActivityState.STARTED;
      int recId = record.recordId;
      List<ActivityListener> listeners = ActivityStack.StackHolder.instance.listeners;
      for (ActivityListener listener : listeners) {
        listener.onStarted(activity, recId);
      }
    }
    // background starts true, so the first start after launch, and each start after a background
    // switch, fires onForeground.
    if (ActivityStack.StackHolder.instance.background) {
      ActivityStack.StackHolder.instance.background = false;
      for (StackListener listener : ActivityStack.StackHolder.instance.stackListeners) {
        listener.onForeground();
      }
    }
  }

  /**
   * {@link Activity#onStop()}: if the top record is no longer started,
   * the app is considered to be in the background.
   */
  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    ActivityRecord record = ActivityStack.findRecord(activity);
    if (record != null) {
      // A stopped activity is recorded as CREATED, and the visibility check below relies on that.
      record.state = ActivityState.CREATED;
      int recId = record.recordId;
      List<ActivityListener> listeners = ActivityStack.StackHolder.instance.listeners;
      for (ActivityListener listener : listeners) {
        listener.onStopped(activity, recId);
      }
    }
    // Determine whether stack is stopped.
    boolean isStopped = true;
    {
      ActivityRecord topRecord = ActivityStack.topRecord();
      if (topRecord != null) {
        // A cleared reference counts as DESTROYED. Only the top record of the top task is checked.
        ActivityState recState =
            (topRecord.activityRef != null) ?
                ((topRecord.activityRef.get() != null) ?
                    topRecord.state : ActivityState.DESTROYED
                ) : ActivityState.DESTROYED;
        // Any state declared after CREATED counts as visible, which keeps the app in the
        // foreground.
        if (recState.ordinal() > ActivityState.CREATED.ordinal()) {
          isStopped = false;
        }
      }
    }
    // Fires on every stop that leaves the top record at CREATED or lower, whatever background was
    // before.
    if (isStopped) {
      ActivityStack.StackHolder.instance.background = true;
      for (StackListener listener : ActivityStack.StackHolder.instance.stackListeners) {
        listener.onBackground();
      }
    }
  }
}
