/*
 * A process-wide model of the app's tasks: a stack of TaskRecords whose top is the most recently
 * pushed task, plus the listener lists that ActivityLifecycleWatcher notifies. The lookup helpers
 * search the tasks from index 0 upward. pushTask moves a task to the top, and topRecord reads the
 * top record of the top task. background starts as true, so the first onActivityStarted reports a
 * switch to the foreground.
 */
package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.analytics3.ChatLoader;

public class ActivityStack {
  public static class StackHolder {
    public static final ActivityStack instance = new ActivityStack();
  }

  /**
   * Decoded once in the static initializer by alternating XOR of 21 bytes with a two-byte key. The
   * watcher writes a record id under this key in onSaveInstanceState and reads it back in
   * onActivityCreated.
   */
  public static final String bundleKey;

  static {
    byte[] data = new byte[]{
        74, -127, 75, -112, 87, -106, 93, -69, 74, -127, 91, -117, 74, -128, 103, -115, 92, -69, 83, -127, 65
    };
    byte[] key = new byte[]{56, -28};
    for (int i = 0, j = 0; i < data.length; i++, j++) {
      if (j >= key.length) {
        j = 0;
      }
      data[i] ^= key[j];
    }
    bundleKey = new String(data, StandardCharsets.UTF_8);
  }

  /**
   * Stack extends Vector, so get(0) is the oldest pushed task and peek() is the newest.
   */
  public Stack<TaskRecord> tasks = new Stack<>();

  /**
   * Iterated with for-each by the notify methods; adding or removing a listener from inside a
   * callback makes the ArrayList iterator throw ConcurrentModificationException.
   */
  public List<ActivityListener> listeners = new ArrayList<>();

  public List<StackListener> stackListeners = new ArrayList<>();

  /**
   * 有了这个变量，我们才是真正的可以保证onForeground / onBackground是前后台切换时展示的哦~
   */
  public boolean background = true;

  /**
   * recordId
   */
  public ChatLoader idGenerator = new ChatLoader(6);

  public static void notifyCreated(
      Activity activity, int id, @Nullable Bundle savedInstanceState, boolean recreated
  ) {
    {
      List<ActivityListener> listeners = StackHolder.instance.listeners;
      for (ActivityListener listener : listeners) {
        listener.onCreated(activity, id, savedInstanceState, recreated);
      }
    }
  }

  public static void notifyResumed(Activity activity, int id) {
    {
      List<ActivityListener> listeners = StackHolder.instance.listeners;
      for (ActivityListener listener : listeners) {
        listener.onResumed(activity, id);
      }
    }
  }

  /**
   * Returns the first live match, scanning tasks from oldest to newest; TaskRecord.findRecord
   * skips destroyed records.
   */
  public static ActivityRecord findRecord(Activity activity) {
    for (int i = 0, len = StackHolder.instance.tasks.size(); i < len; i++) {
      TaskRecord taskRecord = StackHolder.instance.tasks.get(i);
      ActivityRecord record = taskRecord.findRecord(activity);
      if (record != null) {
        return record;
      }
    }
    return null;
  }

  private ActivityStack() {
  }

  public static TaskRecord findTask(int taskId) {
    for (int i = 0, len = StackHolder.instance.tasks.size(); i < len; ++i) {
      TaskRecord taskRecord = StackHolder.instance.tasks.get(i);
      if (taskRecord.taskId == taskId) {
        return taskRecord;
      }
    }
    return null;
  }

  @Nullable
  public static ActivityRecord topRecord() {
    ActivityStack stack = StackHolder.instance;
    // Also returns null when the top task exists but holds no records.
    return stack.tasks.empty() ? null : stack.tasks.peek().topRecord();
  }

  public static void pushTask(TaskRecord taskRecord) {
    ActivityStack stack = StackHolder.instance;
    // 把当前的任务弹到最上一级去。
    if (stack.tasks.indexOf(taskRecord) != -1) {
      stack.tasks.remove(taskRecord);
    }
    stack.tasks.push(taskRecord);
  }
}
