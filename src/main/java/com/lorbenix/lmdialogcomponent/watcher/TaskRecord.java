/*
 * One Android task, identified by taskId, holding its activity records as a stack whose top is the
 * most recently added or re-added activity. addActivity reuses an existing live record by moving
 * it to the top instead of creating a second one. This lets the watcher call it on both create and
 * resume.
 */
package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Stack;

public class TaskRecord {
  public final int taskId;
  public Stack<ActivityRecord> records = new Stack<>();

  public TaskRecord(int taskId) {
    this.taskId = taskId;
  }

  public ActivityRecord findRecordById(int id) {
    for (ActivityRecord activityRecord : records) {
      if (activityRecord.recordId == id) {
        return activityRecord;
      }
    }
    return null;
  }

  /**
   * Destroyed records are skipped, so an activity whose record is marked destroyed gets a fresh
   * record in addActivity.
   */
  public ActivityRecord findRecord(Activity activity) {
    for (int i = 0, len = records.size(); i < len; i++) {
      ActivityRecord activityRecord = records.get(i);
      if (!activityRecord.isDestroyed()) {
        Activity recActivity = activityRecord.getActivity();
        if (activity.equals(recActivity)) {
          return activityRecord;
        }
      }
    }
    return null;
  }

  @Nullable
  public ActivityRecord topRecord() {
    return records.empty() ? null : records.peek();
  }

  public ActivityRecord addActivity(Activity activity) {
    ActivityRecord record = findRecord(activity);
    if (record != null) {
      // For example, records [r1, r2, r3] become [r2, r3, r1] when r1's activity is added again,
      // and r1 keeps its id.
      if (records.indexOf(record) != -1) {
        records.remove(record);
      }
      records.push(record);
    } else {
      records.push(
          new ActivityRecord(activity, ActivityState.CREATED)
      );
    }
    // Both branches end by pushing, so this returns the record just added or moved.
    return topRecord();
  }
}
