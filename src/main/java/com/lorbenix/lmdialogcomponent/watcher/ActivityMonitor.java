/*
 * A process-wide gate in front of ActivityStack. ready is set when DialogManager.init registers
 * the lifecycle watcher. Until then, registerListener and findRecordById throw through
 * ensureReady. Registration skips listeners that are already present, and lookup scans the records
 * of every task.
 */
package com.lorbenix.lmdialogcomponent.watcher;

import java.nio.charset.StandardCharsets;

public class ActivityMonitor {
  public static class MonitorHolder {
    public static final ActivityMonitor instance = new ActivityMonitor();
  }

  private ActivityMonitor() {
  }

  public boolean ready;

  /**
   * While ready is false, this throws an IllegalStateException whose message comes from
   * alternating XOR of the bytes with a two-byte key.
   */
  public final void ensureReady() {
    if (!ready) {
      byte[] data = new byte[]{
          -120, 14, -67, 4, -65, 4, -67, 20, -98, 12, -67, 14, -95, 8, -69, 77, -96, 30, -23, 3, -90, 25,
          -23, 4, -89, 4, -67, 4, -88, 1, -96, 23, -84
      };
      byte[] key = new byte[]{-55, 109};
      for (int i = 0, j = 0; i < data.length; i++, j++) {
        if (j >= key.length) {
          j = 0;
        }
        data[i] ^= key[j];
      }
      throw new IllegalStateException(new String(data, StandardCharsets.UTF_8));
    }
  }

  public static void registerListener(ActivityListener listener) {
    MonitorHolder.instance.ensureReady();
    // contains compares with equals, so registering the same listener twice keeps a single entry.
    if (!ActivityStack.StackHolder.instance.listeners.contains(listener)) {
      ActivityStack.StackHolder.instance.listeners.add(listener);
    }
  }

  /**
   * 本此方法不支持检测结果，是否销毁。
   *
   * @param id 记录的id
   */
  public static ActivityRecord findRecordById(int id) {
    MonitorHolder.instance.ensureReady();

    ActivityRecord result = null;
    int taskCount = ActivityStack.StackHolder.instance.tasks.size();
    // The labeled block lets the inner loop leave both loops on the first match. Tasks are scanned
    // from index 0, the oldest pushed, so a match in an older task wins, and destroyed records are
    // returned as well.
    search:
    {
      for (int i = 0; i < taskCount; ++i) {
        TaskRecord taskRecord = ActivityStack.StackHolder.instance.tasks.get(i);
        for (ActivityRecord actRecord : taskRecord.records) {
          if (actRecord.recordId == id) {
            result = actRecord;
            break search;
          }
        }
      }
    }
    return result;
  }
}
