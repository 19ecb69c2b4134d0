package com.lorbenix.lmdialogcomponent.watcher;

/**
 * The lifecycle state of an activity record.
 */
public enum ActivityState {
  CREATED,
  STARTED,
  RESUMED,
  DESTROYED
}
